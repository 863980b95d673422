package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Each change of MainWindow9's input folder field: the folder is loaded again. */
class InputPathListener implements DocumentListener {

	private final MainWindow9 window;

	InputPathListener(MainWindow9 window) {
		this.window = window;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		window.loadInputFolder();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		window.loadInputFolder();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		window.loadInputFolder();
	}
}
