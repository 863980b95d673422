package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Re-checks FileCompareFrame2's two folder fields whenever its window comes to the front.
 */
class FrameWindowListener extends WindowAdapter {
	private final FileCompareFrame2 owner;

	FrameWindowListener(FileCompareFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public void windowActivated(WindowEvent event) {
		// The folders may have changed while the window was in the back, so both fields are
		// checked again.
		owner.updateButtons();
	}
}
