package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Passes the focus changes of an editor window to the application's preferences (for its keys). */
class FocusRequester implements WindowFocusListener {

	final OptionsDialog2 owner;

	FocusRequester(OptionsDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		// Without preferences, the focus changes are not passed on. The same check is made on
		// loss.
		if (owner.preferences != null)
			owner.preferences.focusGained(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		if (owner.preferences != null)
			owner.preferences.focusLost(owner);
	}
}
