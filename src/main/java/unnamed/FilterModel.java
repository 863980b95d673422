package unnamed;

/** A source of rows for a tree table: the tree of its items. */
public interface FilterModel {

	/**
	 * Returns the root node whose tree supplies the table's rows.
	 */
	RootNode getFiltered();
}
