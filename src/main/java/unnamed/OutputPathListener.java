package unnamed;

/** Each change of MainWindow9's sorted output field: the paths and the free space are checked again. */
class OutputPathListener extends FieldEditListener {

	OutputPathListener(MainWindow9 window) {
		// validatePaths runs on each edit of the field.
		super(window::validatePaths);
	}
}
