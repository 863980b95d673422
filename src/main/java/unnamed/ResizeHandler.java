package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the info panel's rows out again when the panel changes size. */
class ResizeHandler extends ComponentAdapter {
	final ProjectInfoPanel panel;

	ResizeHandler(ProjectInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Runs on every size change of the panel.
		panel.rebuild();
	}
}
