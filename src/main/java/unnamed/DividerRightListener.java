package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The right arrow of the split pane's divider brings the side panel back: the left arrow takes its place. */
class DividerRightListener implements ActionListener {

	final QuickSettingsPanel panel;
	private final JButton button;

	DividerRightListener(QuickSettingsPanel panel, AppContext4 controller, String command, JButton button) {
		this.panel = panel;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Hides this arrow and shows the other before the panel returns, so only one arrow is
		// visible.
		button.setVisible(false);
		// The other arrow may not be there.
		if (panel.dividerLeftButton != null)
			panel.dividerLeftButton.setVisible(true);
		panel.togglePanel();
	}
}
