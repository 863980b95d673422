package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Typing in FileCompareFrame2's second folder field: re-checks both folder fields.
 */
class SecondPathKeyListener extends KeyAdapter {
	private final FileCompareFrame2 owner;

	SecondPathKeyListener(FileCompareFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Runs on key release, so the field already holds the typed character.
		owner.updateButtons();
	}
}
