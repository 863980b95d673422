package unnamed;

/**
 * How a property item is offered to the user: editable, shown read-only or not shown.
 */
public enum EditMode {
	/**
	 * EditState has only the first two of these modes.
	 */
	ENABLED,
	READ_ONLY,
	HIDDEN;
}
