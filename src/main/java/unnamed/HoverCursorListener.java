package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

/** The button of the side panel: a hand over it, and a click opens the navigation tool bar again. */
class HoverCursorListener extends PanelMouseListener {

	HoverCursorListener(ToolPanel panel) {
		super(panel);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		((Component) e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Restores the default cursor, so the hand shows only while the pointer is over the button.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		((Component) e.getSource()).setCursor(Cursor.getDefaultCursor());
	}
}
