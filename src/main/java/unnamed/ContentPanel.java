package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The middle panel of the camera sequence editor; its flags choose the parts: the sequence's settings (1),
 * the step form (2) and the table of the steps (4).
 */
class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	static final byte SETTINGS = 0x1;
	static final byte STEP = 0x2;
	static final byte TABLE = 0x4;

	final SequenceCameraEditor owner;

	/**
	 * The flags combine by OR, e.g. SETTINGS | TABLE = 5 gives the settings and the table without
	 * the step form.
	 */
	ContentPanel(SequenceCameraEditor owner, byte flags) {
		this.owner = owner;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel settings = new JPanel();
		JPanel steps = new JPanel();
		if ((flags & SETTINGS) != 0)
			owner.buildSettingsPanel(settings);
		if ((flags & STEP) != 0)
			owner.buildStepPanel(settings, steps);
		// The settings panel is added when it holds a part (SETTINGS, STEP or both); flags of 0
		// give an empty panel.
		if ((flags & (SETTINGS | STEP)) != 0)
			add(settings);
		if ((flags & TABLE) != 0) {
			owner.buildTablePanel(steps, new JPanel());
			add(steps);
		}
	}
}
