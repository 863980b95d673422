package unnamed;

/** What part of a scene object a pick hit. */
public enum HitType {
	/**
	 * NONE is the value for a pick that found no part.
	 */
	NONE,
	VERTEX,
	EDGE,
	FACE
}
