package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** When the frame of a view closes, the view is closed for good. */
class MainFrameCloseListener extends WindowAdapter {

	private final MainFrame frame;

	MainFrameCloseListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// Runs on windowClosed, so the view is destroyed only after the frame is disposed. A frame
		// with no model is left alone.
		Viewer view = frame.getModel();
		if (view != null)
			view.onDestroy();
	}
}
