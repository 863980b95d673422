package unnamed;

/**
 * The columns of the file tables (FileTableModel), in their order: the shown ones first, so that their
 * indices stay the view's indices once the tools hide the last four.
 */
public enum ColumnId {
	FILETYPE,
	FILENAME,
	OUTPUTNAME,
	POSITION,
	STATUS,
	COMMENT,
	FILEPATH,
	FILEEXT,
	ID,
	STATE;

	/** The column's index in the table model. */
	public int index() {
		// The ordinal is the model index, so reordering the constants moves columns; the shown
		// columns must stay ahead of the four hidden ones.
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
