package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in SpaceCheckFrame's output folder field checks the folder again. */
class OutputKeyListener extends KeyAdapter {

	private final SpaceCheckFrame frame;

	OutputKeyListener(SpaceCheckFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Runs on every key release, so the check follows each edit.
		frame.validateOutput();
	}
}
