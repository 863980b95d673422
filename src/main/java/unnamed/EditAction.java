package unnamed;

/** What an edit of a vertex table does: replace the whole list, or select one index. */
public enum EditAction {
	/**
	 * FULL_LIST replaces the table's vertices; SELECT_INDEX only changes which one is selected.
	 */
	FULL_LIST,
	SELECT_INDEX
}
