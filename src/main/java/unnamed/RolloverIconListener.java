package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/** Shows a divider button in its rollover state while the mouse is over it. */
class RolloverIconListener extends MouseAdapter {

	final QuickSettingsPanel panel;

	RolloverIconListener(QuickSettingsPanel panel) {
		this.panel = panel;
	}

	/**
	 * Only works on AbstractButton sources; on any other component the cast throws
	 * ClassCastException.
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		((AbstractButton) e.getSource()).getModel().setRollover(true);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		((AbstractButton) e.getSource()).getModel().setRollover(false);
	}
}
