package unnamed;

/** Smallest sizes and distances the scene objects work with. */
public final class Limits {

	/** The smallest extent of a handle box along an axis. */
	public static final double MIN_EXTENT = 0.01;

	/** Distances below this count as zero. */
	public static final double MIN_DISTANCE = 1e-6;

	/**
	 * Constants only, so there are no instances.
	 */
	private Limits() {
	}
}
