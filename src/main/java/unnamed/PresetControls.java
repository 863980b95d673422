package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The preset row of the transform editor: use a preset layer (box), which one (list), show it (button). */
class PresetControls {

	JCheckBox a;
	JComboBox<String> b;
	JButton c;
	/** The chosen layer. */
	Layer d;
}
