package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Loads the options into the settings dialog each time it is shown. */
class ComponentWatcher extends ComponentAdapter {

	private final SettingsDialog2 dialog;

	ComponentWatcher(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// This runs on every show, not only the first, so the dialog shows the options as they are
		// at that moment.
		dialog.loadSettings();
	}
}
