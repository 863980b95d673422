package unnamed;

/** Outcome of a step that links, copies or resolves something. */
public enum LinkResult {
	/** Done. */
	SUCCESS,
	/** Nothing to do (left as it was). */
	SKIP,
	/** Failed. */
	FAIL
}
