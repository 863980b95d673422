package unnamed;

/** A rectangle in the plane grown from points: empty until the first point is added. */
public class Bounds2 {

	private double minX = Double.POSITIVE_INFINITY;
	private double minY = Double.POSITIVE_INFINITY;
	private double maxX = Double.NEGATIVE_INFINITY;
	private double maxY = Double.NEGATIVE_INFINITY;

	/** Grows the rectangle to hold the point. */
	public void extend(double x, double y) {
		minX = Math.min(minX, x);
		minY = Math.min(minY, y);
		maxX = Math.max(maxX, x);
		maxY = Math.max(maxY, y);
	}

	/** Whether the rectangle holds a point and has an area. */
	public static boolean isValid(Bounds2 b) {
		// A positive width and height are both needed. An empty rectangle, a single point, or
		// points on one line parallel to an axis all fail.
		return b != null && b.maxX > b.minX && b.maxY > b.minY;
	}

	public double getWidth() {
		// An empty rectangle gives -infinity.
		return maxX - minX;
	}

	public double getHeight() {
		return maxY - minY;
	}
}
