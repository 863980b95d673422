package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in MainWindow6's name filter field loads the folder again with the new filter. */
class CustomSeparatorKeyListener extends KeyAdapter {

	private final MainWindow6 owner;

	CustomSeparatorKeyListener(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Every key release reloads, including keys that do not change the text.
		owner.loadPath();
	}
}
