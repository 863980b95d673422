package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the hub: opens the editor of a new camera sequence. */
class NinthToolbarAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow3 frame;

	NinthToolbarAction(MainWindow3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A new editor on each click, titled like the hub window, with a null third argument.
		SequenceCameraEditor editor = new SequenceCameraEditor(frame.getTitle(), frame, null);
		editor.setVisible(true);
	}
}
