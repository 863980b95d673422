package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/** Shows a divider button selected (with its rollover state) while the mouse is over it. */
class RolloverSelectedIconListener extends MouseAdapter {

	final QuickSettingsPanel panel;

	RolloverSelectedIconListener(QuickSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Only works on AbstractButton sources; on any other component the cast throws
		// ClassCastException.
		AbstractButton button = (AbstractButton) e.getSource();
		button.getModel().setRollover(true);
		// Selection follows the mouse: set on entry, cleared on exit, whatever it was before.
		button.setSelected(true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		AbstractButton button = (AbstractButton) e.getSource();
		button.getModel().setRollover(false);
		button.setSelected(false);
	}
}
