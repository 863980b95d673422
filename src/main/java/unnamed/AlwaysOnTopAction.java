package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the hub window above the others while its radio button is on. */
class AlwaysOnTopAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow3 frame;
	private final MainWindow3 parent;

	AlwaysOnTopAction(MainWindow3 frame, String name, MainWindow3 parent) {
		super(name);
		this.frame = frame;
		this.parent = parent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads the box of frame but changes parent; the two may be different windows.
		parent.setAlwaysOnTop(frame.alwaysOnTopBox.isSelected());
	}
}
