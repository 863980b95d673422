package unnamed;

/** The marks the converter's settings dialog reports (none unless reported). */
public final class StateCheck {

	private static int[] marks;

	private StateCheck() {
	}

	/**
	 * Keeps the given array itself, not a copy; null leaves no marks.
	 */
	public static void report(int[] m) {
		marks = m;
	}

	public static int[] current() {
		return marks;
	}
}
