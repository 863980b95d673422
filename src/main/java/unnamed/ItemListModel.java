package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a {@link ItemListFrame}'s table: shown, not edited in place. */
class ItemListModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final ItemListFrame owner;

	ItemListModel(ItemListFrame owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only; the table only shows its rows.
		return false;
	}
}
