/*
 * Moves the splash frame along with a drag, using the press point that DragStartListener stores in
 * SplashFrame2.dragStart.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Moves the undecorated splash window with the mouse.
 */
class DragMotionListener extends MouseMotionAdapter {
	final SplashFrame2 frame;

	DragMotionListener(SplashFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		Point start = SplashFrame2.dragStart;
		if (start == null)
			return;
		Point location = frame.getLocation();
		// Shifts the frame by how far the mouse moved from that press point.
		frame.setLocation(location.x + event.getX() - start.x, location.y + event.getY() - start.y);
	}
}
