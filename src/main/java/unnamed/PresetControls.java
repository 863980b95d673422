package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The preset row of the transform editor: use a preset layer (box), which one (list), show it (button). */
class PresetControls {

	/**
	 * None of the controls is created here; each stays null until its owner assigns it, as does
	 * the layer.
	 */
	JCheckBox presetCheckBox;
	JComboBox<String> presetCombo;
	JButton showPresetButton;
	/** The chosen layer. */
	Layer selectedLayer;
}
