/*
 * On a right click over a ledger row, selects it, asks for confirmation showing column 1 of that
 * row, and on yes removes the entry from the ledger's events and then the table row.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** Right click on a ledger row: after confirmation the entry is taken out of the ledger. */
class TableMouseListener3 extends MouseAdapter {

	final LedgerFrame owner;

	TableMouseListener3(LedgerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (event.getButton() != MouseEvent.BUTTON3 || owner.ledger == null)
			return;
		int row = owner.table.rowAtPoint(event.getPoint());
		if (row < 0 || row >= owner.ledger.getEvents().size())
			return;
		owner.table.setRowSelectionInterval(row, row);
		int choice = JOptionPane.showConfirmDialog(owner, owner.tableModel.getValueAt(row, 1), null,
				JOptionPane.YES_NO_OPTION);
		if (choice != JOptionPane.YES_OPTION)
			return;
		// The table rows must line up with the ledger's events for one index to remove the same
		// entry from both.
		owner.ledger.getEvents().remove(row);
		owner.tableModel.removeRow(row);
	}
}
