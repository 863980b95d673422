/*
 * Ties an ItemListFrame to the project's focus handler: the handler registers the frame when its
 * window gains focus and unregisters it when the window loses focus.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class OwnerFocusListener implements WindowFocusListener {
	final ItemListFrame target;
	private final Project2 host;
	
	OwnerFocusListener(ItemListFrame child, Project2 parent) {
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
