package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows the start and end date buttons of a ledger entry while the entry is recurring. */
class RecurringToggleListener implements ActionListener {

	final LedgerFrame owner;
	private final JPanel buttonRow;

	RecurringToggleListener(LedgerFrame owner, JPanel buttonRow) {
		this.owner = owner;
		this.buttonRow = buttonRow;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The listener must be registered on a JCheckBox; any other source throws
		// ClassCastException.
		JCheckBox box = (JCheckBox) event.getSource();
		if (box.isSelected())
			owner.entryPanel.add(buttonRow);
		else
			owner.entryPanel.remove(buttonRow);
		// validate lays out the panel again after the row is added or removed, and repaint then
		// shows the change within 50 ms.
		owner.entryPanel.validate();
		owner.entryPanel.repaint(50);
	}
}
