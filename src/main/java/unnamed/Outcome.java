package unnamed;

/** How a parse step or a command ended. */
public enum Outcome {
	/** Done. */
	SUCCESS,
	/** Went wrong; the error is recorded. */
	FAILED,
	/** Not for this step: another one takes it. */
	UNHANDLED,
	/** Done by going one level deeper. */
	STEP_IN,
	/**
	 * Declaration order sets the ordinals, so adding a constant before these shifts them.
	 */
	OK,
	INVALID,
	ABORTED
}
