package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the collapsed side panel opens the navigation tool bar again. */
class PanelMouseListener extends MouseAdapter {

	private final ToolPanel panel;

	PanelMouseListener(ToolPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		panel.setExpanded(false);
	}
}
