package unnamed;

/** The measures of a solid shape (its height, areas, volume, top vertices and centre). */
public enum ShapeProperty implements PropertyKey2 {
	HEIGHT,
	AREA,
	AREAUV,
	VOLUME,
	TOP_VERTEX_TABLE,
	/**
	 * The centre is given as three separate keys, one per coordinate.
	 */
	CENTER_X,
	CENTER_Y,
	CENTER_Z
}
