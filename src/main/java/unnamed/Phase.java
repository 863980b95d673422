package unnamed;

/** The phase of a strip or cylinder detection job. */
public enum Phase {
	/**
	 * ordinal() and compareTo follow this declaration order.
	 */
	DETECT,
	PROPAG,
	TEXTURING
}
