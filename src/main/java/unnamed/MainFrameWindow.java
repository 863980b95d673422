package unnamed;

import javax.swing.JFrame;

/** The frame of the tag import window: while it is shown, the window takes the application's keys. */
public class MainFrameWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	private final MainWindow owner;

	public MainFrameWindow(MainWindow owner) {
		this.owner = owner;
	}

	@Override
	public void setVisible(boolean visible) {
		// The handler is added before showing and removed before hiding, so the window takes keys
		// only while it is visible.
		if (visible)
			App.getKeyDispatcher().addHandler(owner);
		else
			App.getKeyDispatcher().removeHandler(owner);
		super.setVisible(visible);
	}
}
