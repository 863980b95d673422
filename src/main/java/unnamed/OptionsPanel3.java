package unnamed;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/** An options panel with the position formats: the format chosen becomes the active project's position type. */
class OptionsPanel3 extends JPanel {

	private static final long serialVersionUID = 1L;

	final JComboBox<PositionType> comboBox;

	OptionsPanel3() {
		// LEADING follows the component orientation, so it is left in a left-to-right layout.
		super(new FlowLayout(FlowLayout.LEADING));
		comboBox = ImportDialog.createDefaultFormatCombo();
		// The listener gets this panel; each choice becomes the active project's position type.
		comboBox.addActionListener(new ComboSelectionListener(this));
		add(comboBox);
	}
}
