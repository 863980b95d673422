package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Session toolbar button: exports the report of the session's models. */
class ExportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Session session;

	ExportAction(Session session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The session does the export; the event itself is not used.
		session.exportReport();
	}
}
