package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The edit button of the file tool bar: the edited configuration is saved to a file the user chooses. */
class EditListener implements ActionListener {

	private final FileToolBarPanel panel;
	private final Object command;

	EditListener(FileToolBarPanel panel, Object command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Every press does the same save, whatever the event.
		panel.saveFile();
	}
}
