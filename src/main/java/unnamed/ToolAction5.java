package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Sets the clock of the interval window back to real time: one second a second. */
class ToolAction5 extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final IntervalFrame owner;

	ToolAction5(IntervalFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.listener == null)
			return;
		// The unit and the value together give an interval of one second (SECONDS times 1).
		owner.listener.setIntervalUnit(Currency.SECONDS);
		owner.listener.setIntervalValue(1);
		// Only the default button is selected here; the other buttons are not touched by this
		// action.
		owner.defaultToolButton.setSelected(true);
	}
}
