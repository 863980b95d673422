package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/**
 * Typing in FileCompareFrame2's first folder field: takes the text as source folder and re-checks both fields.
 */
class FirstPathKeyListener extends KeyAdapter {
	private final FileCompareFrame2 owner;

	FirstPathKeyListener(FileCompareFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// The folder is taken on every key release, so it follows each edit, even when the typed
		// path is unfinished.
		owner.sourceDir = new File(owner.firstPathField.getText());
		owner.updateButtons();
	}
}
