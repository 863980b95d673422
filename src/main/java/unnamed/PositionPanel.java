package unnamed;

import javax.swing.JPanel;

/** The position and mode section of the camera sequence editor, shown or hidden by its check box. */
class PositionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The editor whose check box shows or hides this section.
	 */
	final SequenceCameraEditor owner;

	PositionPanel(SequenceCameraEditor owner) {
		this.owner = owner;
	}
}
