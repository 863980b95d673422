package geometry;

/** A location given by two coordinates (a pixel or a point of a plane). */
public interface Point2DLike {

	/**
	 * Both coordinates are doubles.
	 */
	double x();

	double y();
}
