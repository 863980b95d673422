package unnamed;

/** The values of the settings, in the order of their keys. */
public class SpeedTableModel extends KeyTableModel {

	private static final long serialVersionUID = 1L;

	public SpeedTableModel(SpeedColumn column, PropertyMap settings) {
		super(null, settings);
	}

	@Override
	public Object getValueAt(int row, int column) {
		// A row's value is the setting under that row's key, whatever the column.
		return settings.get(keyAt(row));
	}
}
