package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When the recorder dialog is hidden, its recording stops. */
class ComponentHandler extends ComponentAdapter {

	private final RecorderDialog dialog;

	ComponentHandler(RecorderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// This runs on every hide of the dialog, however it was hidden.
		dialog.reset();
	}
}
