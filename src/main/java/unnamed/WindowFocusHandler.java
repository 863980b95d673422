/*
 * Passes this window's focus changes on to the application context. While no context instance
 * exists, both events are dropped, so a gain and its loss are skipped together and the context is
 * never left holding a stale focus.
 */
package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Gives a window the application's keys while it has the focus. */
public class WindowFocusHandler implements WindowFocusListener {

	final Window owner;

	public WindowFocusHandler(Window owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		AppContext3 app = AppContext3.getInstance();
		if (app != null)
			app.focusGained(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		AppContext3 app = AppContext3.getInstance();
		if (app != null)
			app.focusLost(owner);
	}
}
