package unnamed;

/** Where a pick hit a scene object: on its 3D geometry (SCENE) or on its 2D overlay (OVERLAY). */
public enum HitSpace {
	NONE,
	SCENE,
	OVERLAY;

	/**
	 * The id is the declaration position, so reordering the constants changes every id.
	 */
	public int getId() {
		return ordinal();
	}
}
