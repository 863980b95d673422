package unnamed;

import javax.swing.JPanel;

/** The page of auxiliary preferences; it has no settings of its own yet. */
public class AuxiliaryPanel extends JPanel {

	/**
	 * This is a fixed serial version for the serializable Swing panel.
	 */
	private static final long serialVersionUID = 1L;
}
