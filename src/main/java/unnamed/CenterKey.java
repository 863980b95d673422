package unnamed;

/** The centre of an axis frame. */
public enum CenterKey implements PropertyKey2 {
	/**
	 * One key per axis; together they give the frame's centre.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z
}
