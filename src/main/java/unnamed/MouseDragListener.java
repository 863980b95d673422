/*
 * The window moves once, on release, by the screen distance the mouse travelled since the press;
 * it does not follow the pointer while dragging.
 */
package unnamed;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// Moves an undecorated window by dragging its panel; the window closes when the mouse leaves it
class MouseDragListener extends MouseAdapter {
	private final Window window;
	private Point pressedAt;

	MouseDragListener(Window window) {
		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		pressedAt = e.getLocationOnScreen();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (pressedAt == null)
			return;
		Point p = e.getLocationOnScreen();
		window.setLocation(window.getX() + p.x - pressedAt.x, window.getY() + p.y - pressedAt.y);
		pressedAt = null;
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving never closes the window while a press is pending, nor while
		// ColorChooserDialog.isMouseOver reports the pointer over it.
		if (pressedAt == null && window.isShowing() && !ColorChooserDialog.isMouseOver(window))
			window.dispose();
	}
}
