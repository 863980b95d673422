package unnamed;

/** The properties every outline shape has: its area, its components, its point count and its vertex table. */
public enum BaseProperty implements Entry {
	/**
	 * getPropertyKeys and getPropertyDescriptions list the properties in this order.
	 */
	AREA,
	COMPONENTS,
	NUM_POINTS,
	VERTEX_TABLE
}
