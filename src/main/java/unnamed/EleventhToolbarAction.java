package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the hub: starts or stops the playback of the project. */
class EleventhToolbarAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow3 frame;

	EleventhToolbarAction(MainWindow3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Project2 project = frame.getProject();
		// Toggles, so a second press stops what the first started. A null project is not checked
		// for.
		project.setPlaying(!project.isPlaying());
	}
}
