package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the settings window asks, like its cancel button, whether changes are kept. */
class WindowCloseListener2 extends WindowAdapter {

	final SettingsDialog dialog;

	WindowCloseListener2(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The same check as the cancel button, so closing by the frame cannot skip it.
		this.dialog.confirmClose();
	}
}
