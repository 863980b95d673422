/*
 * Swing action that asks the listener to go to its current timeline time minus one step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

/** Moves the time of the interval window's clock one interval back. */
class ToolAction3 extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final IntervalFrame owner;

	ToolAction3(IntervalFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.listener == null)
			return;
		long time = owner.listener.getTimeline().getTimeInMillis();
		// The step is taken in milliseconds. For example, time 10000 and step 1000 pass a Date at
		// 9000 ms to onTimeChanged.
		owner.listener.onTimeChanged(new Date(time - owner.listener.getStep()));
	}
}
