package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Remembers where a drag of the undecorated splash window starts.
 */
class DragStartListener extends MouseAdapter {
	final SplashFrame2 frame;

	DragStartListener(SplashFrame2 frame) {
		this.frame = frame;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Static, so it is shared with the motion listener and with every splash window.
		SplashFrame2.dragStart = event.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		// Cleared so that a drag with no recorded press moves nothing.
		SplashFrame2.dragStart = null;
	}
}
