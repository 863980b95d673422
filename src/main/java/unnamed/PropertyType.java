package unnamed;

/** The display and placement properties every scene object has. */
public enum PropertyType implements Entry {
	/**
	 * The order here sets ordinal() and the order of values().
	 */
	DRAWN,
	DRAWN_IN_3D,
	DRAWN_IN_MAP,
	HYPERLINK,
	COLOR,
	CENTER_TRANSLATE,
	CENTER_PIVOT,
	EULER_ANGLES_PIVOT,
	POS_MAX,
	POS_MIN
}
