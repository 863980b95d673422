package unnamed;

/** How a compilation's tree is searched: only the direct children of the node, or the whole tree depth first. */
public enum SearchMode {
	/**
	 * Only the node's own children are searched, not their descendants.
	 */
	CHILD_DIRECT,
	DFS
}
