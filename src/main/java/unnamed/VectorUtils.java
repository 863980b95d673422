package unnamed;

import geometry.Normal;

/** Vector helpers. */
public final class VectorUtils {

	private VectorUtils() {
	}

	/** The vector with each component rounded to the number of decimals. */
	public static Normal round(double x, double y, double z, int decimals) {
		// With 2 decimals f is 100, so 0.12345 becomes 12 / 100 = 0.12.
		double f = Math.pow(10, decimals);
		return new Normal(Math.round(x * f) / f, Math.round(y * f) / f, Math.round(z * f) / f);
	}
}
