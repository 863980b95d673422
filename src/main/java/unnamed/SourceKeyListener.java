package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in SpaceCheckFrame's source folder field checks the folder again. */
class SourceKeyListener extends KeyAdapter {

	private final SpaceCheckFrame frame;

	SourceKeyListener(SpaceCheckFrame frame) {
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Runs after every released key, including keys that leave the text unchanged.
		frame.validateSource();
	}
}
