/*
 * Table model holding the given rows and column names that refuses edits to every cell.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ReadOnlyListModel extends DefaultTableModel {
	ReadOnlyListModel(LedgerFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	final LedgerFrame owner;

}
