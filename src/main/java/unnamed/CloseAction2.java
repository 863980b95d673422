package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar button of the report view: closes the model (the view shows none). */
class CloseAction2 extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	CloseAction2(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null model clears the host's active model, so the report view shows none.
		controller.host.setActiveModel(null);
	}
}
