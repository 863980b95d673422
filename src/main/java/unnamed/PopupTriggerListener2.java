package unnamed;

import javax.swing.JPopupMenu;

/** Shows a popup menu where the platform's popup trigger (press or release) happens. */
class PopupTriggerListener2 extends PopupTriggerListener {

	PopupTriggerListener2(JPopupMenu popup) {
		// Adds nothing to its parent and shows the popup the same way.
		super(popup);
	}
}
