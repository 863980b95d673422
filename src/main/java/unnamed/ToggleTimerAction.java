package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the hub's interval window (the speed of the timeline's clock). */
class ToggleTimerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow3 frame;

	ToggleTimerAction(MainWindow3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without an interval window the action does nothing.
		if (frame.tickHandler == null)
			return;
		boolean show = !frame.tickHandler.isVisible();
		frame.tickHandler.setVisible(show);
		// The button follows the window's visibility, so the two stay in step.
		frame.toggleButton.setSelected(show);
	}
}
