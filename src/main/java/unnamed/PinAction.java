package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Session toolbar toggle: keeps the session window above the others while it is on. */
class PinAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final Session session;

	PinAction(Session session, String name) {
		super(name);
		this.session = session;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads the button after it toggled, so the window follows the button.
		session.setAlwaysOnTop(session.alwaysOnTopButton.isSelected());
	}
}
