package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The logo of a 3D view: a click switches the view between its scan and UHD images. */
class LogoMouseListener extends MouseAdapter {

	private final PovWindow window;
	private final PovWindow controller;
	private final AppContext3 context;

	LogoMouseListener(PovWindow window, PovWindow controller, AppContext3 context) {
		this.window = window;
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Without an application context a click does nothing, though the hover cursor still
		// changes.
		if (context != null)
			controller.switchLocatorMode(null);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The hand cursor is set on the window's compass, whichever component this listener is
		// attached to.
		window.compass.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(MouseEvent e) {
		window.compass.setCursor(Cursor.getDefaultCursor());
	}
}
