package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** SpaceCheckFrame's second output option opens its choices, and changes the space needed. */
class SecondCheckListener implements ActionListener {

	private final SpaceCheckFrame frame;

	SecondCheckListener(SpaceCheckFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The choices follow the check box; the output is checked again after, since the space
		// needed changes.
		ComponentUtil.setActive(frame.choicePanel, frame.includeSecond.isSelected());
		frame.validateOutput();
	}
}
