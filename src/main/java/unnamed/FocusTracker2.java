/*
 * Window focus listener that sets MainWindow7's arrowKeysEnabled flag to true when the window
 * gains focus and to false when it loses focus.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class FocusTracker2 implements WindowFocusListener {
	final MainWindow7 app;

	FocusTracker2(MainWindow7 app) {
		this.app = app;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		this.app.arrowKeysEnabled = true;
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		this.app.arrowKeysEnabled = false;
	}
}
