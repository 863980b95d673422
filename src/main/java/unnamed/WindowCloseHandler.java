package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Keeps the application's list of windows: a window is added when it opens and taken out when it closes.
 *  Closing a batch tool's window asks its confirmation first. */
public class WindowCloseHandler extends WindowAdapter {

	private final Window window;

	public WindowCloseHandler(Window window) {
		this.window = window;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		AppContext3 app = AppContext3.getInstance();
		// With no application context the window is not listed, and nothing fails.
		if (app != null)
			app.addWindow(window);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only these two window types get a step on closing; other windows get no check here.
		if (window instanceof RecorderDialog)
			((RecorderDialog) window).reset();
		else if (window instanceof SpaceCheckFrame)
			((SpaceCheckFrame) window).confirmExit();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// Fires after dispose, so a window only hidden, not disposed, stays listed.
		AppContext3 app = AppContext3.getInstance();
		if (app != null)
			app.removeWindow(window);
	}
}
