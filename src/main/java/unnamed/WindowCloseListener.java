package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a window by its frame: the collision settings ask first whether changes are dropped; other windows are disposed. */
public class WindowCloseListener extends WindowAdapter {

	private final Window window;

	public WindowCloseListener(Window window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (window instanceof CollisionDialog)
			((CollisionDialog) window).onClose();
		else
			window.dispose();
	}
}
