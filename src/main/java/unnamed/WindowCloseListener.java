package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a window by its frame: the collision settings ask first whether changes are dropped; a gallery window
 * saves its page list and ends the program; other windows are disposed.
 */
public class WindowCloseListener extends WindowAdapter {

	private final Window window;

	public WindowCloseListener(Window window) {
		this.window = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only the last branch disposes the window here; the first two leave closing to the dialog
		// or to saveAndExit.
		if (window instanceof CollisionDialog)
			((CollisionDialog) window).onClose();
		else if (window instanceof MainFrame2)
			((MainFrame2) window).model.saveAndExit();
		else
			window.dispose();
	}
}
