/*
 * Sets the host's report view to perspective or orthographic projection from the toggle button's
 * selected state, then asks the view to redraw.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toolbar toggle of the report view: perspective (on) or orthographic (off) projection. */
class ViewAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ToolBarController controller;

	ViewAction(ToolBarController controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Query view = controller.host.getView();
		if (view != null) {
			// The event source is cast to AbstractButton, so the action has to be fired by a
			// button.
			view.setProjection(((AbstractButton) e.getSource()).isSelected() ? Projection.PERSPECTIVE : Projection.ORTHOGRAPHIC);
			view.setRedraw(true);
		}
	}
}
