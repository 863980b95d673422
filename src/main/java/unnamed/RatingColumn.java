package unnamed;

import javax.swing.table.TableColumn;

/** The column of the values the application configuration holds for the keys (shown in debug mode). */
public class RatingColumn extends TableColumn {

	private static final long serialVersionUID = 1L;

	/**
	 * RatingTableModel takes this configuration from the column and reads its cell values from it.
	 */
	private final AppConfig config;

	public RatingColumn(AppConfig config) {
		this.config = config;
	}

	public AppConfig getConfig() {
		return config;
	}
}
