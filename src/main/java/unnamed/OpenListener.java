package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The open button of the file tool bar: reads configuration files chosen by the user. */
class OpenListener implements ActionListener {

	private final FileToolBarPanel panel;
	private final Object command;

	OpenListener(FileToolBarPanel panel, Object command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The panel does the choosing and the reading of the files.
		panel.openFiles();
	}
}
