package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/** Shows a table's popup menu on the row right-clicked, which it selects first (the menu acts on the selected row). */
class TablePopupListener extends PopupListener {

	private final JTable table;

	TablePopupListener(JTable table, JPopupMenu menu) {
		super(menu);
		this.table = table;
	}

	@Override
	protected void showPopup(MouseEvent e) {
		// The trigger comes on press on some platforms and on release on others; other events are
		// ignored.
		if (!e.isPopupTrigger())
			return;
		int row = table.rowAtPoint(e.getPoint());
		// A click outside any row keeps the current selection, and the menu still opens.
		if (row >= 0)
			table.setRowSelectionInterval(row, row);
		super.showPopup(e);
	}
}
