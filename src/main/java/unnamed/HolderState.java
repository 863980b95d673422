package unnamed;

/** Where a file submitted for validation stands: waiting, validated or refused. */
public enum HolderState {
	/**
	 * The three states exclude each other; a file is in exactly one.
	 */
	PENDING,
	VALIDATED,
	REFUSED
}
