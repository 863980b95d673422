package unnamed;

/** How well a polygon marked on an image is located. */
public enum LocationQuality {
	/**
	 * Declared from no location up to high, so ordinal order follows quality.
	 */
	LOC_QUALITY_NONE,
	LOC_QUALITY_LOW,
	LOC_QUALITY_MEDIUM,
	LOC_QUALITY_HIGH
}
