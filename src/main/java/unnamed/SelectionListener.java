/*
 * Asks MainWindow6 to count its file table's selected rows after each settled selection change.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Counts the rows selected in MainWindow6's file table. */
class SelectionListener implements ListSelectionListener {

	private final MainWindow6 owner;

	SelectionListener(MainWindow6 owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		// Events fired mid-drag are skipped, so counting runs once per finished change.
		if (!event.getValueIsAdjusting())
			owner.countSelectedRows(owner.entryTable.getTable());
	}
}
