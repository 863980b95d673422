package unnamed;

/** Whether a property of an item can be edited. */
public enum EditState {
	/**
	 * EditMode adds HIDDEN to these two states.
	 */
	ENABLED,
	READ_ONLY
}
