package unnamed;

/** The columns of the entry editor's table, in their order. */
public enum Columns {
	activeColumn,
	idColumn,
	nameColumn,
	XColumn,
	YColumn,
	ZColumn,
	commentColumn,
	editModeColumn;

	public int getIndex() {
		return ordinal();
	}

	/** Whether the editor checks its bounds; always, unless flags were left in the configuration. */
	public static boolean isStrict() {
		// Strict exactly when the configuration holds no flags (null).
		return Config4.getFlags() == null;
	}
}
