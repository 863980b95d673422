package unnamed;

/** Quality of the 3D view's shading, from VERY_LOW up; its ordinal is the application's quality level. */
public enum ShadowQuality {
	/**
	 * The ordinals 0 to 3 are the quality levels; reordering the constants changes their levels.
	 */
	VERY_LOW,
	LOW,
	MEDIUM,
	HIGH;

	/** Whether a quality level number stands for this quality. */
	public boolean matches(int level) {
		// Levels outside 0 to 3 match no quality.
		return ordinal() == level;
	}
}
