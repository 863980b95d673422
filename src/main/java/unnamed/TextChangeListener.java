package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A change of the import dialog's image path: the fields are checked again. */
class TextChangeListener implements DocumentListener {

	private final ImportDialog2 dialog;

	TextChangeListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}
}
