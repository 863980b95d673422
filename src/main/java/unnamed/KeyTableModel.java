/*
 * Lists the keys of a settings map in one column, a row for each entry in the map's order; a null
 * map becomes an empty one, giving zero rows.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/** The keys of the settings, one a row. */
public class KeyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	protected final PropertyMap settings;

	public KeyTableModel(KeyColumn column, PropertyMap settings) {
		this.settings = settings == null ? new PropertyMap() : settings;
	}

	@Override
	public int getRowCount() {
		return settings.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	/**
	 * getValueAt ignores the column and asks only this, so an override changes what every cell
	 * shows.
	 */
	protected Object keyAt(int row) {
		return settings.keyAt(row);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return keyAt(row);
	}
}
