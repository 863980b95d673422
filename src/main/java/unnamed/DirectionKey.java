package unnamed;

/** The directions of the three axes of a frame (axis, then component). */
public enum DirectionKey implements PropertyKey2 {
	/**
	 * Axis first, then component: the three components of X, then of Y, then of Z.
	 */
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z
}
