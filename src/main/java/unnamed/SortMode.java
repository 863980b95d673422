package unnamed;

/** The order a tree of nodes is walked in. */
public enum SortMode {
	/** The tree's own order (depth first). */
	DEFAULT,
	/**
	 * Depth first; the comment on DEFAULT names the same walk.
	 */
	DEPTH_FIRST,
	/** Breadth first: a level after the other. */
	LEVEL_BY_LEVEL
}
