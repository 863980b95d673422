package unnamed;

/** Where a job is: waiting, running, done well or badly, or stopped. */
public enum Status {
	/**
	 * Declaration order fixes ordinal() and compareTo, so add new constants with care.
	 */
	PENDING,
	ONGOING,
	DONE_SUCCESS,
	DONE_FAIL,
	ABORT
}
