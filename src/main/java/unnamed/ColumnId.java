package unnamed;

/** The columns of the file tables (FileTableModel), in their order. */
public enum ColumnId {
	FILETYPE,
	FILEPATH,
	FILENAME,
	FILEEXT,
	ID,
	POSITION,
	OUTPUTNAME,
	STATE,
	STATUS,
	COMMENT;

	/** The column's index in the table model. */
	public int index() {
		return ordinal();
	}

	public int getIndex() {
		return ordinal();
	}

	/** The column's header. */
	public String getLabel() {
		return name();
	}

	/** The column with that header; null for none. */
	public static ColumnId forLabel(String label) {
		for (ColumnId c : values())
			if (c.getLabel().equals(label))
				return c;
		return null;
	}
}
