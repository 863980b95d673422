package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toolbar toggle of the report view: whether the view may be turned. */
class ModeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	ModeAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be an AbstractButton, otherwise the cast throws. Its selected
		// state is passed on.
		controller.host.setRotation(((AbstractButton) e.getSource()).isSelected());
	}
}
