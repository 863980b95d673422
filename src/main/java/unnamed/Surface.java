package unnamed;

/** A bounded surface of a shape: tested for validity, distance to a point and meeting a box. */
public interface Surface {

	boolean isValid();

	double distance(double x, double y, double z);

	boolean intersects(BoundingBox box);
}
