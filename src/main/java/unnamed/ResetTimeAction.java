/*
 * Resets the time in a dialog that starts from the listener's current timeline time, reports that
 * date both as a reset and as a change, and then deselects both tool buttons.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ResetTimeAction extends AbstractAction {
	final IntervalFrame	owner;

	ResetTimeAction(IntervalFrame owner, String s) {
		super(s);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing when no listener is attached.
		if (owner.listener != null) {
			DateTimeDialog d = new DateTimeDialog(2, owner.listener.getTimeline().getTime());
			owner.listener.onTimeReset(d.getDate());
			owner.listener.onTimeChanged(d.getDate());
			owner.secondToolButton.setSelected(false);
			owner.firstToolButton.setSelected(false);
		}
	}

}
