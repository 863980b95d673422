/*
 * Shows a file chooser offering only the hub's primary project filter; on approval it passes the
 * file's absolute path to frame, refreshes its time range and makes it visible.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** Toolbar action of the hub: picks a project file and opens it in the hub. */
class SeventhToolbarAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow3 frame;
	/**
	 * Only owns the chooser dialog; the project opens in frame.
	 */
	private final MainWindow3 parent;

	SeventhToolbarAction(MainWindow3 frame, String name, MainWindow3 parent) {
		super(name);
		this.frame = frame;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PathFileChooser chooser = new PathFileChooser();
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With the all-files filter off, the primary filter is the only choice.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(MainWindow3.primaryFilter);
		chooser.setFileFilter(MainWindow3.primaryFilter);
		// Cancelling leaves the hub unchanged.
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			frame.openProject(chooser.getSelectedFile().getAbsolutePath());
			frame.refreshTimeRange();
			frame.setVisible(true);
		}
	}
}
