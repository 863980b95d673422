package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Each change of MainWindow9's sorted output field: the paths and the free space are checked again. */
class OutputPathListener implements DocumentListener {

	private final MainWindow9 window;

	OutputPathListener(MainWindow9 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		window.validatePaths();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		window.validatePaths();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		window.validatePaths();
	}
}
