package unnamed;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** MainWindow9's grid check box enables the grid bounds panel while it is selected. */
class GridCheckListener implements ChangeListener {

	private final MainWindow9 window;

	GridCheckListener(MainWindow9 window) {
		this.window = window;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Skipped until the settings panel exists. The event source must be an AbstractButton.
		if (window.settingsPanel != null)
			window.setContainerState(window.settingsPanel, ((AbstractButton) e.getSource()).isSelected());
	}
}
