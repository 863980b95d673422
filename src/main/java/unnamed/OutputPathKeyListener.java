package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in MainWindow6's record-list field drops the last check (MainWindow6.reset). */
class OutputPathKeyListener extends KeyAdapter {

	private final MainWindow6 owner;

	OutputPathKeyListener(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Any key released, arrows and shift too, drops the last check.
		owner.reset();
	}
}
