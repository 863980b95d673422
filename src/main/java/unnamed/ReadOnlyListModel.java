package unnamed;

import javax.swing.table.DefaultTableModel;

class ReadOnlyListModel extends DefaultTableModel {
	ReadOnlyListModel(LedgerFrame owner, Object[][] objects, Object[] objects2) {
		super(objects, objects2);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	final LedgerFrame owner;

}
