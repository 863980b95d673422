package unnamed;

/** A detected cylinder: how well the points fit it (ratio of points on its surface). */
public interface CylinderGeometry {

	/**
	 * The flag chooses whether the ratio is taken in world coordinates.
	 */
	double getRatio(boolean world);
}
