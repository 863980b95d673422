package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/** Checks the import dialog's fields whenever one of them loses the focus (the OK button follows). */
class InputValidator extends InputVerifier {

	private final ImportDialog2 dialog;

	InputValidator(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean verify(JComponent input) {
		dialog.validateInputs();
		// Always true, so the focus is never held; the check only updates the dialog.
		return true;
	}
}
