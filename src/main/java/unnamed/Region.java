package unnamed;

/** What an element filter (ElementFilter) tests points against: a region of the scene (an item, a guide, a box). */
public interface Region {

	/** Whether the point lies in the region. */
	boolean contains(double x, double y, double z);

	/** How far the point is from the region (0 or less inside). */
	double distanceTo(double x, double y, double z);
}
