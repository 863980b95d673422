package unnamed;

/** The statements kept for each connection: a plain statement, and the prepared update of a data entity's row. */
public enum StatementType implements StatementKind {
	/**
	 * Every connection keeps one statement of each of these kinds.
	 */
	SIMPLE,
	UPDATE_DE
}
