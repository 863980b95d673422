package unnamed;

/** The marks the scan layer reader leaves (none unless updated). */
public final class StateTracker {

	private static int[] marks;

	private StateTracker() {
	}

	/**
	 * Keeps the given array itself, so later changes to it show through current.
	 */
	public static void update(int[] m) {
		marks = m;
	}

	public static int[] current() {
		return marks;
	}
}
