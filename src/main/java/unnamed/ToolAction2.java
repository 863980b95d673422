/*
 * Swing action that sets the listener's idle flag and shows the second tool button as selected,
 * the first as not selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Stops the clock of the interval window. */
class ToolAction2 extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final IntervalFrame owner;

	ToolAction2(IntervalFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a listener the click does nothing, so the buttons stay as they were.
		if (owner.listener == null)
			return;
		owner.listener.setIdle(true);
		owner.secondToolButton.setSelected(true);
		owner.firstToolButton.setSelected(false);
	}
}
