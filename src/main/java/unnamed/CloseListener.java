package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes an action frame when its window is closed (the frame itself does nothing on close). */
class CloseListener extends WindowAdapter {

	/**
	 * The frame itself does nothing on close, so this listener must close it.
	 */
	private final ActionFrame frame;

	CloseListener(ActionFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		// Hidden first, then disposed, so the window disappears before its resources go.
		frame.setVisible(false);
		frame.dispose();
	}
}
