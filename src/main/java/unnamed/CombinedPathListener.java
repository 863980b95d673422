package unnamed;

/** Each change of MainWindow9's combined output field: the paths and the free space are checked again. */
class CombinedPathListener extends FieldEditListener {

	CombinedPathListener(MainWindow9 window) {
		// Every edit runs the window's path check again.
		super(window::validatePaths);
	}
}
