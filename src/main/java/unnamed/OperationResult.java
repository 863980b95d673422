package unnamed;

/** The outcome of an operation run for a tool or a pick request. */
public enum OperationResult {
	/**
	 * Any result that is not SUCCESS is FAILURE.
	 */
	SUCCESS,
	FAILURE
}
