package unnamed;

import javax.swing.JFrame;

/** A frame that knows whether it has the focus (kept up to date by a {@link FocusTracker}). */
public abstract class FocusTarget extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Whether the frame's window has the focus. */
	volatile boolean focused;
}
