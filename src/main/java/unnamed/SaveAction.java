/*
 * Saves ActiveManager's current project when the button fires; a failure is logged as an error
 * rather than thrown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Session toolbar button: saves the active project. */
class SaveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Session session;

	SaveAction(Session session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Project project = ActiveManager.getProject();
		// Short-circuiting skips save() when there is no project, and the logged name is then
		// null.
		if (project == null || !project.save())
			Log.logger.error("project not saved: " + (project == null ? null : project.getName()));
	}
}
