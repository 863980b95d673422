package unnamed;

/** The read-only size properties of a scene object. */
public enum DimensionField implements Entry {
	/**
	 * The only constant, so values() lists just this one.
	 */
	DIMENSIONS
}
