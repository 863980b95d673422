/*
 * Pushes the PositionType chosen in the panel's combo box to the shared PositionManager. It
 * ignores events from any other source and does nothing while PositionManager.get() returns null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboSelectionListener implements ActionListener {
	final OptionsPanel3 panel;

	ComboSelectionListener(OptionsPanel3 panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ((JComboBox) e.getSource() != panel.comboBox) {
			return;
		}

		PositionType selected = (PositionType) panel.comboBox.getSelectedItem();

		if (PositionManager.get() == null) {
			return;
		}

		PositionManager.get().setPosition(selected);
	}
}
