package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Tab changes of the hub: the help of the toggle button follows the selected tab. */
class TabChangeListener implements ChangeListener {
	final MainWindow3 frame;

	TabChangeListener(MainWindow3 frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The toggle button may be null; then there is no help text to update.
		if (frame.toggleButton != null)
			frame.toggleButton.setToolTipText(frame.describeSelectedTab());
	}
}
