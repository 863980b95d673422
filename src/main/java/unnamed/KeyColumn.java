package unnamed;

import javax.swing.table.TableColumn;

/** The column of the setting keys. */
public class KeyColumn extends TableColumn {

	/**
	 * Fixed because TableColumn is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
