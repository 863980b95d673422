package unnamed;

/** The kinds of node of a compilation's tree. */
public enum NodeType {
	/**
	 * Reordering these changes ordinal() and the order of values().
	 */
	FILE,
	LOCATOR,
	RAW_IMAGE
}
