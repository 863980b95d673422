/*
 * Ties a PlacementEditor to the project's focus handler: the handler registers the editor when its
 * window gains focus and unregisters it when the window loses focus.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class ToggleFocusListener implements WindowFocusListener {
	final PlacementEditor target;
	private final Project2 host;
	
	ToggleFocusListener(PlacementEditor child, Project2 parent) {
		target = child;
		host = parent;
	}

	
	@Override
	public void windowLostFocus(WindowEvent event) {
		host.getFocusHandler().unregister(target);
	}
	
	@Override
	public void windowGainedFocus(WindowEvent event) {
		host.getFocusHandler().register(target);	
	}
}
