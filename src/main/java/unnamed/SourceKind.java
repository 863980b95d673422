package unnamed;

/** Where a position format comes from: defined by the user. */
public enum SourceKind {
	/**
	 * The only value, so every position format counts as user defined.
	 */
	USER_DEFINED
}
