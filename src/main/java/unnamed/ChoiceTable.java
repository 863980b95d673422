package unnamed;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The table of the hub's link chooser: one link a row, the last column a check box to pick it. */
public class ChoiceTable extends JTable {
	private static final long serialVersionUID = 1L;

	final MainWindow3 owner;

	public ChoiceTable(MainWindow3 owner, DefaultTableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Reporting Boolean makes the last column draw and edit as a check box.
		return column == getColumnCount() - 1 ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the pick column is editable; the link cells are read-only.
		return column == getColumnCount() - 1;
	}
}
