package geometry;

/**
 * Read access to a triple of coordinates: a point, a direction or a triple of angles.
 */
public interface Coordinate2 {

	/**
	 * Point2, Vector3 and Vertex return their fields directly.
	 */
	double x();

	double y();

	double z();
}
