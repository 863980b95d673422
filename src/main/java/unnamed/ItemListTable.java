package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a {@link ItemListFrame}: one row selected at a time. */
class ItemListTable extends JTable {

	private static final long serialVersionUID = 1L;

	final ItemListFrame owner;

	ItemListTable(ItemListFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection, so at most one row is selected at any time.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
