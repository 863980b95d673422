package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/** The keys of a gallery window: SPACE shows the next page (after the last, the first again). */
class ShortcutHandler implements KeyEventDispatcher {

	private final Gallery model;

	ShortcutHandler(Gallery model) {
		this.model = model;
		// Registered with the global focus manager as soon as it is built, so it sees key presses
		// of every window.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {
		if (!Charsets.isEnabled() || e.getID() != KeyEvent.KEY_PRESSED || e.getKeyCode() != KeyEvent.VK_SPACE
				|| model.pages == null || model.pages.isEmpty())
			return false;
		// indexOf gives -1 when the current page is not in the list, which leads to the first
		// page. With 3 pages, index 2 leads to 0.
		int next = (model.pages.indexOf(model.currentPage) + 1) % model.pages.size();
		model.displayPage(model.pages.get(next), true);
		// Returns false so the key still reaches the focused component.
		return false;
	}
}
