package unnamed;

/** The state mark the record export leaves (none unless one is set) and the marks it records. */
public class StateHelper {
	private static StateHelper current;
	private static int[] marks;

	public static StateHelper current() {
		return current;
	}

	/**
	 * Replaces the recorded marks with the given array itself; null clears them.
	 */
	public static void update(int[] newMarks) {
		marks = newMarks;
	}
}
