package geometry;

/**
 * A point in a plane (screen, image or map).
 */
public interface BasePoint {

	/**
	 * Coordinates are doubles, so a position may be fractional.
	 */
	double x();

	double y();
}
