package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// When the project import window opens, its entries are read again from the project folder
class DialogWindowListener3 extends WindowAdapter {
	private final ProjectImportDialog dialog;

	DialogWindowListener3(ProjectImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// Each opening starts with auto apply off, whatever was set before.
		dialog.setAutoApply(false);
	}
}
