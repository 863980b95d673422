package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toolbar toggle of the report view: shows or hides the grid. */
class GridAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	GridAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The state is read from the button that fired, which must be an AbstractButton. A plain
		// push button never reads as selected.
		controller.host.setGridVisible(((AbstractButton) e.getSource()).isSelected());
	}
}
