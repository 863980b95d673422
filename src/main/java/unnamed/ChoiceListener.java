package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The choice of SpaceCheckFrame's combo box changes the space needed: the estimate is made again. */
class ChoiceListener implements ActionListener {

	private final SpaceCheckFrame frame;

	ChoiceListener(SpaceCheckFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.validateOutput();
	}
}
