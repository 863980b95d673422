package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The left arrow of the split pane's divider folds the side panel away: the right arrow takes its place. */
class DividerLeftListener implements ActionListener {

	final QuickSettingsPanel panel;
	private final JButton button;

	DividerLeftListener(QuickSettingsPanel panel, AppContext4 controller, String command, JButton button) {
		this.panel = panel;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Hides this arrow and shows the other before the panel folds, so only one arrow is
		// visible.
		button.setVisible(false);
		// The other arrow may not be there.
		if (panel.dividerRightButton != null)
			panel.dividerRightButton.setVisible(true);
		panel.togglePanel();
	}
}
