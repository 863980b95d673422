package unnamed;

/** The position of a shape. */
public enum PositionKey implements PropertyKey2 {
	/**
	 * These three are the coordinates of a shape's centre.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z
}
