package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** The help button of the file tool bar: tells what the view is. */
class HelpListener implements ActionListener {

	private final FileToolBarPanel panel;
	private final Object command;

	HelpListener(FileToolBarPanel panel, Object command) {
		this.panel = panel;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog shows the panel's label as its message and the panel's title text as its
		// title, centred on the panel.
		JOptionPane.showMessageDialog(panel, panel.getLabel(), panel.getTitleText(), JOptionPane.INFORMATION_MESSAGE);
	}
}
