package unnamed;

/** The marks the code leaves in a process-wide state: none unless stored. */
public final class StateHolder {

	private static int[] marks;

	private StateHolder() {
	}

	public static int[] current() {
		return marks;
	}

	public static void store(int[] m) {
		marks = m;
	}

	/**
	 * Does just what store does: either call replaces the marks wholesale.
	 */
	public static void update(int[] m) {
		marks = m;
	}
}
