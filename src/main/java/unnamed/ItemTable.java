package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a {@link RowOwner}: one row selected at a time. */
class ItemTable extends JTable {

	private static final long serialVersionUID = 1L;

	final RowOwner owner;

	ItemTable(RowOwner owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Only one row can be selected, so the selected row index is the whole selection.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
