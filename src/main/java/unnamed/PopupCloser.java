package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** When the popup of a selection panel closes, the panel stops taking keys. */
class PopupCloser implements PopupMenuListener {

	private final SelectionPanel panel;

	PopupCloser(SelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// The panel stops taking keys every time the popup hides; with no application context,
		// nothing happens.
		AppContext3 context = AppContext3.getInstance();
		if (context != null)
			context.removeKeyHandler(panel);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
