package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** Session toolbar button: imports scene files chosen in a file dialog, as if they were dropped on the toolbar. */
class OpenAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Session session;

	OpenAction(Session session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new PathFileChooser();
		// Several files can be imported in one go.
		chooser.setMultiSelectionEnabled(true);
		chooser.setAcceptAllFileFilterUsed(false);
		// With the all-files filter off, the chooser offers only the import filter, when there is
		// one.
		if (Session.IMPORT_FILTER != null)
			chooser.setFileFilter(Session.IMPORT_FILTER);
		// The session is the dialog's parent. Cancel or close leaves everything as it was.
		if (chooser.showOpenDialog(session) == JFileChooser.APPROVE_OPTION)
			session.openFiles(chooser.getSelectedFiles());
	}
}
