package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/** Shows the detail form (length, links, position, material) of a camera step while its box is checked. */
class SnapToggleListener implements ActionListener {

	final CameraStepPanel owner;

	SnapToggleListener(CameraStepPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		JCheckBox box = (JCheckBox) event.getSource();
		if (box.isSelected())
			owner.add(owner.formPanel);
		else
			owner.remove(owner.formPanel);
		// Adding or removing the form changes the layout, so the panel is laid out again and
		// repainted within 50 ms.
		owner.validate();
		owner.repaint(50);
		// The parent is laid out too; a panel not yet added has none.
		if (owner.getParent() != null) {
			owner.getParent().validate();
			owner.getParent().repaint(50);
		}
	}
}
