package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** SpaceCheckFrame's first output option changes the space needed: the estimate is made again. */
class FirstCheckListener implements ActionListener {

	private final SpaceCheckFrame frame;

	FirstCheckListener(SpaceCheckFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Runs on every action of the option, so the estimate follows each change.
		frame.validateOutput();
	}
}
