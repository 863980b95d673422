package unnamed;

/** How the application opens an item: select it, or open it in a view. */
public enum OpenMode {
	/**
	 * SELECT has ordinal 0 and VIEW has ordinal 1; reordering changes this.
	 */
	SELECT, VIEW
}
