package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Brings an action frame to the front when it is shown. */
class FrameComponentListener extends ComponentAdapter {

	private final ActionFrame frame;
	private final Controller3 controller;

	FrameComponentListener(ActionFrame frame, Controller3 controller) {
		this.frame = frame;
		this.controller = controller;
	}

	@Override
	public void componentShown(ComponentEvent event) {
		// Runs each time the frame is shown, not only the first time.
		ActionFrame.refreshTopMost(frame);
	}
}
