package app.cache;

/** The colour profile recorded for an image's files; none is known for tiled panoramas. */
public enum ColorProfile {
	/**
	 * The only value, so every file's profile is recorded as undefined.
	 */
	UNDEFINED
}
