/*
 * Swing action that clears the listener's idle flag and shows the first of the two tool buttons as
 * the selected one.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts the clock of the interval window. */
class ToolAction1 extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final IntervalFrame owner;

	ToolAction1(IntervalFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a listener the click does nothing, so the buttons stay as they were.
		if (owner.listener == null)
			return;
		owner.listener.setIdle(false);
		owner.firstToolButton.setSelected(true);
		owner.secondToolButton.setSelected(false);
	}
}
