package unnamed;

/** For each setting key, the value the application configuration holds for it. */
public class RatingTableModel extends KeyTableModel {

	private static final long serialVersionUID = 1L;

	private final AppConfig config;

	public RatingTableModel(RatingColumn column, PropertyMap settings) {
		super(null, settings);
		this.config = column.getConfig();
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object key = keyAt(row);
		// A model without a configuration, or a row without a key, shows an empty cell. Every
		// column of a row shows the same value.
		return config == null || key == null ? null : config.get(key.toString());
	}
}
