package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The OK button of a message frame: it closes the frame. */
class CloseAction implements ActionListener {

	/**
	 * Kept to dispose the frame when OK is pressed.
	 */
	private final MessageFrame frame;

	CloseAction(MessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Disposing, not just hiding, releases the frame's window resources.
		frame.dispose();
	}
}
