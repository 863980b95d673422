package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** Right click on a dependency row: after confirmation the element is taken out of the list. */
class TableMouseHandler extends MouseAdapter {

	final RowOwner owner;

	TableMouseHandler(RowOwner owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		if (event.getButton() != MouseEvent.BUTTON3)
			return;
		// A click below the last row gives -1.
		int row = owner.table.rowAtPoint(event.getPoint());
		// The row must index both the table and the items list.
		if (row < 0 || row >= owner.items.size())
			return;
		// The row is selected first so the user sees which row the dialog is about.
		owner.table.setRowSelectionInterval(row, row);
		int choice = JOptionPane.showConfirmDialog(owner, owner.items.get(row).getName(), null,
				JOptionPane.YES_NO_OPTION);
		if (choice != JOptionPane.YES_OPTION)
			return;
		// Items and table model lose the same row, so their indexes stay matched.
		owner.items.remove(row);
		owner.tableModel.removeRow(row);
	}
}
