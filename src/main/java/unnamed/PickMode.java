package unnamed;

/** How a pick in a view was made. */
public enum PickMode {
	/** A point of the 3D scene. */
	SCENE,
	/** A direction in a panoramic image. */
	PANORAMIC,
	/** A pixel of an image. */
	PIXEL_SELECT
}
