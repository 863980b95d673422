package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Blocks the navigation keys of a window (a session, or the tag import window) only while it has the focus,
 * so they move in its tables and not in the other windows.
 */
class FocusHandler implements WindowFocusListener {
	final Session session;
	final MainWindow window;

	FocusHandler(Session session) {
		this.session = session;
		this.window = null;
	}

	FocusHandler(MainWindow window) {
		this.session = null;
		this.window = window;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		// Blocking follows the focus: it is set on gain and cleared on loss.
		setBlocked(true);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		setBlocked(false);
	}

	private void setBlocked(boolean blocked) {
		// Only one of session and window is set, depending on which constructor was used; the
		// other stays null.
		if (this.session != null)
			this.session.keysBlocked = blocked;
		if (this.window != null)
			this.window.editing = blocked;
	}
}
