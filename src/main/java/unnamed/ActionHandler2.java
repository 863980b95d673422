package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** MainWindow6's extra button: lists the loaded folder's files in the file table (afresh). */
class ActionHandler2 implements ActionListener {

	private final MainWindow6 owner;

	ActionHandler2(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Cleared first, or the files would be listed a second time below the old rows.
		owner.entryTable.clear();
		owner.populateTable();
	}
}
