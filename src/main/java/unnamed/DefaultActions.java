package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/** What a mouse action on a scene object does when the object leaves it to the scene: a left click selects the object (with shift: adds it to the selection). */
public final class DefaultActions {

	private DefaultActions() {
	}

	/** @return whether the action was handled */
	public static boolean handle(SceneObject object, String action, Query query, int button, int modifiers, int x, int y) {
		// Only a left click on an object is handled; anything else is left to the caller.
		if (object == null || button != MouseEvent.BUTTON1)
			return false;
		ActiveManager manager = ActiveManager.getInstance();
		// Both the extended and the older shift mask are checked, so shift is seen in either form;
		// without it the selection is cleared first.
		if ((modifiers & InputEvent.SHIFT_DOWN_MASK) == 0 && (modifiers & InputEvent.SHIFT_MASK) == 0)
			manager.clear();
		manager.select(object);
		return true;
	}
}
