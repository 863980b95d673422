package unnamed;

/** The tolerances of the geometry: the smallest length, and whether a measured length is acceptable. */
public final class Tolerance {

	/** Lengths below this count as zero. */
	public static final double EPSILON = 1e-6;

	private Tolerance() {
	}

	/** Whether the tolerance, taken relative to the scale, lies within the length tolerance. */
	public static boolean isAcceptable(double scale, double tolerance, double lengthTolerance) {
		// A non-positive scale is never acceptable. For example, scale 100 with length tolerance
		// 1e-3 accepts up to 0.1.
		return scale > 0 && Math.abs(tolerance) <= lengthTolerance * scale;
	}
}
