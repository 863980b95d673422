package app.cache;

/** How a texture is blended with the surface colour. */
public enum BlendMode {
	/**
	 * Code that switches on these modes must handle all three.
	 */
	STANDARD,
	MULTIPLY,
	ADD
}
