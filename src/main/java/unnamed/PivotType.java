package unnamed;

/** The kinds of pivot of a scene object: its default pivot, those its structure gives, and those the user adds. */
public enum PivotType {
	/**
	 * ordinal() and compareTo follow this declaration order.
	 */
	DEFAULT,
	STRUCTURE,
	USER_DEFINED
}
