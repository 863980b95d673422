package unnamed;

/** Whether a measured rectangle matches the expected one, each side within the relative tolerance. */
public final class SizeCheck {

	private SizeCheck() {
	}

	/** The sides may come in either order; the options are handed on (none used). */
	public static boolean matches(double width, double height, double a, double b, double tolerance, Object options) {
		// Both orientations are tried, so a 100 by 50 rectangle matches 50 by 100.
		return sideMatches(width, a, tolerance) && sideMatches(height, b, tolerance)
				|| sideMatches(width, b, tolerance) && sideMatches(height, a, tolerance);
	}

	private static boolean sideMatches(double expected, double measured, double tolerance) {
		// The tolerance is relative to the first side. Width 100 with tolerance 0.02 accepts 98 to
		// 102. The 1e-9 floor keeps a zero side from requiring an exact match.
		return Math.abs(expected - measured) <= tolerance * Math.max(Math.abs(expected), 1e-9);
	}
}
