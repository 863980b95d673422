package geometry;

/** A rectangle of an image in pixels: the columns from x to z and the rows from y to w. */
public class Extents {

	public double x;
	public double y;
	public double z;
	public double w;

	public Extents(double x, double y, double z, double w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Negative when z < x, since nothing reorders the corners.
	 */
	public double getWidth() {
		return z - x;
	}

	public double getHeight() {
		return w - y;
	}
}
