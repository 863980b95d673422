package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the property editor's window is its cancel: the value is left as it was. */
class ConfigDialogCloseListener extends WindowAdapter {

	private final ConfigDialog dialog;

	ConfigDialogCloseListener(ConfigDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Disposing without storing anything is the cancel: the value is left as it was.
		dialog.dispose();
	}
}
