package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Runs one action on each change of a text field's document (insert, remove or attribute change). */
abstract class FieldEditListener implements DocumentListener {

	private final Runnable onEdit;

	/**
	 * The action runs on the thread that changed the document.
	 */
	FieldEditListener(Runnable onEdit) {
		this.onEdit = onEdit;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		onEdit.run();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onEdit.run();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		onEdit.run();
	}
}
