package unnamed;

/** How a group file is written: replaced (DEFAULT) or appended to. */
public enum WriteMode {
	/**
	 * The file is written anew.
	 */
	DEFAULT,
	APPEND
}
