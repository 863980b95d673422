/*
 * Table model built from the given rows and column names whose cells never open an editor.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

// TableModel() for reading values

class ReadOnlyRowModel extends DefaultTableModel {

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	ReadOnlyRowModel(RowOwner owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	final RowOwner owner;

}
