package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the hub: fits the clock's range to the project's events and goes to their start. */
class TenthToolbarAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainWindow3 frame;

	TenthToolbarAction(MainWindow3 frame, String name) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The range is refreshed first, so the start read below covers the project's current
		// events.
		frame.refreshTimeRange();
		frame.getProject().setCurrentTime(frame.getClock().getRangeStart().getTimeInMillis());
	}
}
