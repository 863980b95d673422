package unnamed;

/** A change of the import dialog's image path: the fields are checked again. */
class TextChangeListener extends FieldEditListener {

	TextChangeListener(ImportDialog2 dialog) {
		// Every edit of the path runs the dialog's input check again.
		super(dialog::validateInputs);
	}
}
