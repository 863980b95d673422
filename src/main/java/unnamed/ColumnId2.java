package unnamed;

/** The columns of an {@link EntryTableModel}, in their order; the first six are shown. */
public enum ColumnId2 {
	selectionColumn(Boolean.class),
	stateColumn(ItemState.class),
	fileNameColumn(java.nio.file.Path.class),
	nameColumn(String.class),
	originColumn(String.class),
	dateColumn(java.util.Date.class),
	idColumn(String.class),
	chargeColumn(Boolean.class),
	projectNameColumn(String.class),
	projectIdColumn(String.class),
	originUserColumn(String.class),
	importedIdColumn(Long.class),
	filteredColumn(Boolean.class),
	ignoredColumn(Boolean.class);

	private final Class<?> type;

	ColumnId2(Class<?> type) {
		this.type = type;
	}

	/** The column's index in the model. */
	public int columnIndex() {
		// The ordinal is the index: the six shown columns must stay first, and inserting a
		// constant shifts every later index.
		return ordinal();
	}

	public int index() {
		return ordinal();
	}

	public Class<?> getType() {
		return type;
	}
}
