package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The lock button: locks the scene view (it is no longer moved) or unlocks it. */
class LockToggleListener extends MouseAdapter {

	private final ToolPanel panel;
	private final Scene2 scene;

	LockToggleListener(ToolPanel panel, Scene2 scene) {
		this.panel = panel;
		this.scene = scene;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		scene.setLocked(!scene.isLocked());
		// Runs after the toggle, so the buttons show the new lock state.
		panel.updateButtonStates();
	}
}
