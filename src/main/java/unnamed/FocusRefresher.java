/*
 * Ties a ledger frame to its workspace's application context by focus: gaining focus calls
 * register and losing it calls unregister, both with the owner itself.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Registers a ledger window with the application while it has the focus. */
class FocusRefresher implements WindowFocusListener {

	final LedgerFrame owner;

	FocusRefresher(LedgerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		// Without a workspace or a context the event is ignored, so nothing gets registered.
		AppContext3 app = owner.getWorkspace() != null ? owner.getWorkspace().getContext() : null;
		if (app != null)
			app.register(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		AppContext3 app = owner.getWorkspace() != null ? owner.getWorkspace().getContext() : null;
		if (app != null)
			app.unregister(owner);
	}
}
