package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** SpaceCheckFrame's third output option changes the space needed: the estimate is made again. */
class ThirdCheckListener implements ActionListener {

	private final SpaceCheckFrame frame;

	ThirdCheckListener(SpaceCheckFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		frame.validateOutput();
	}
}
