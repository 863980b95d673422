package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Enables the renamer's remove button after the table selection. */
class SelectionListener2 implements ListSelectionListener {

	private final RenameFrame owner;

	SelectionListener2(RenameFrame owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// The button is updated once, after the selection settles, not at each step of a drag.
		if (!e.getValueIsAdjusting())
			owner.updateRemoveButton(owner.table.getTable());
	}
}
