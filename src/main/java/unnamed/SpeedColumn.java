package unnamed;

import javax.swing.table.TableColumn;

/** The column of the setting values. */
public class SpeedColumn extends TableColumn {

	/**
	 * The class adds no fields, so the version stays 1.
	 */
	private static final long serialVersionUID = 1L;
}
