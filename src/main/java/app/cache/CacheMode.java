package app.cache;

/** How the label text of a drawn shape is rendered: plain, or cached as a texture. */
public enum CacheMode {
	/**
	 * Plain text rendering; CACHED keeps the rendered label as a texture.
	 */
	STANDARD,
	CACHED
}
