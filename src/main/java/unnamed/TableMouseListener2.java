package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click in the table of a selection dialog chooses the row's item (as OK does). */
class TableMouseListener2 extends MouseAdapter {
	final SelectionDialog dialog;

	TableMouseListener2(SelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A double click confirms only when the dialog has a selection to choose.
		if (e.getClickCount() == 2 && dialog.hasInitialSelection())
			dialog.confirm();
	}
}
