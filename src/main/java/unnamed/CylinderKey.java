package unnamed;

/** The fields of a cylinder or box shape: centre, axis directions and side lengths. */
public enum CylinderKey implements PropertyKey2 {
	/**
	 * The declaration order gives the ordinals, so changing it changes which field each ordinal
	 * means.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z,
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z,
	LENGTH_U,
	LENGTH_V
}
