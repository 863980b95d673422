/*
 * Table model that reports a fixed class per column: Boolean for column 0 and String for columns 1
 * to 4.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ColumnTypedModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<?> getColumnClass(int column) {

		// Column 5 or higher has no entry and throws ArrayIndexOutOfBoundsException.
		return columnClasses[column];
	}

	Class<?>[] columnClasses =
		{ Boolean.class, String.class, String.class, String.class, String.class };

	final FileCompareFrame2 owner;

	ColumnTypedModel(FileCompareFrame2 owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

}
