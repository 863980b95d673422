package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Renames the rows as the renamer's suffix text is typed. */
class FieldKeyListener extends KeyAdapter {

	private final RenameFrame owner;

	FieldKeyListener(RenameFrame owner) {
		this.owner = owner;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		owner.applyNames();
	}
}
