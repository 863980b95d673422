package unnamed;

/** Each change of MainWindow9's input folder field: the folder is loaded again. */
class InputPathListener extends FieldEditListener {

	InputPathListener(MainWindow9 window) {
		// Hands each field change to the window's loadInputFolder.
		super(window::loadInputFolder);
	}
}
