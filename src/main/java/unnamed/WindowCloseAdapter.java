package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a selection dialog's window cancels the choice. */
class WindowCloseAdapter extends WindowAdapter {
	final SelectionDialog dialog;

	WindowCloseAdapter(SelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing by the frame's close button counts as cancel.
		dialog.cancel();
	}
}
