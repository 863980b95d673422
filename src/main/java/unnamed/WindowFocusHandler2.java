package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Registers a track editor with the project's focus handler while it has the focus. */
class WindowFocusHandler2 implements WindowFocusListener {

	final TrackEditorFrame target;
	private final Project2 host;

	WindowFocusHandler2(TrackEditorFrame child, Project2 parent) {
		target = child;
		host = parent;
	}

	@Override
	public void windowLostFocus(WindowEvent event) {
		// A project with no focus handler is skipped; the editor is registered only while it has
		// the focus.
		if (host != null && host.getFocusHandler() != null)
			host.getFocusHandler().unregister(target);
	}

	@Override
	public void windowGainedFocus(WindowEvent event) {
		if (host != null && host.getFocusHandler() != null)
			host.getFocusHandler().register(target);
	}
}
