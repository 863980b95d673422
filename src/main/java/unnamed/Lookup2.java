package unnamed;

/**
 * Which image (buffer, file) of a document or view is meant: the source and the result of a job, the
 * primary, secondary and tertiary image of a view and their combination, the thumbnail, a tile, the aerial view,
 * and the minimum and maximum image of a page.
 */
public enum Lookup2 implements BufferKind {
	SOURCE,
	TARGET,
	PRIMARY,
	SECONDARY,
	TERTIARY,
	COMBINED,
	THUMBNAIL,
	TILE,
	AERIAL,
	MINIMUM,
	MAXIMUM
}
