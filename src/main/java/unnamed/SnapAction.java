package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toolbar toggle of the report view: picks snap to lines and vertices (snap 2) or not (snap 1). */
class SnapAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	SnapAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Snap 2 while the toggle is selected, else 1. The host applies the new snap before the
		// toolbar state is refreshed.
		controller.host.setSnap(((AbstractButton) e.getSource()).isSelected() ? 2 : 1);
		controller.host.apply();
		controller.refreshState();
	}
}
