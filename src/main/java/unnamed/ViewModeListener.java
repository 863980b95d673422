package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The view button of the navigation panel: the view goes back to its start view. */
class ViewModeListener extends MouseAdapter {

	private final ToolPanel panel;

	ViewModeListener(ToolPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A missing or locked view ignores the click.
		if (panel.view != null && !panel.view.isLocked())
			panel.view.resetView();
	}
}
