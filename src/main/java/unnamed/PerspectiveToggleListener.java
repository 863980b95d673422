/*
 * Flips the viewer's orbit toggle on each click, then shows the new state on the panel's toggle
 * button and refreshes the panel's buttons.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The orbit toggle of the navigation panel, when the settings allow orbiting. */
class PerspectiveToggleListener extends MouseAdapter {

	private final ToolPanel panel;
	private final Settings2 settings;
	private final Viewer viewer;
	private final boolean orbitsEnabled;

	PerspectiveToggleListener(ToolPanel panel, Settings2 settings, Viewer viewer, boolean orbitsEnabled) {
		this.panel = panel;
		this.settings = settings;
		this.viewer = viewer;
		this.orbitsEnabled = orbitsEnabled;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Does nothing unless orbiting was allowed when the listener was made and the settings
		// report enabled.
		if (!orbitsEnabled || !settings.isEnabled(false))
			return;
		viewer.setToggleActive(!viewer.isToggleActive());
		panel.toggleButton.setSelected(viewer.isToggleActive());
		panel.updateButtonStates();
	}
}
