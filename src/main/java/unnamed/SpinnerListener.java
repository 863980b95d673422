package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Renames the rows when the renamer's start number changes. */
class SpinnerListener implements ChangeListener {

	private final RenameFrame owner;

	SpinnerListener(RenameFrame owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Runs on every change of the spinner, so names follow each step.
		owner.applyNames();
	}
}
