package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toolbar toggle of the report view: on, the view looks at the model; off, it goes back to its start. */
class ZoomAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	ZoomAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Query view = controller.host.getView();
		// With no view the click changes nothing in any view.
		if (view == null)
			return;
		// The button's state after the click decides; a source that is no AbstractButton throws
		// here.
		if (((AbstractButton) e.getSource()).isSelected())
			view.focus(controller.host.getModel(), null, true, ViewMode.LOOKAT);
		else
			view.resetCamera();
		// A redraw is asked for in both cases.
		view.setRedraw(true);
	}
}
