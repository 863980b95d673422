package unnamed;

/** The run flags the shape code checks (as {@link RuntimeFlags}): none unless set. */
public final class Tracker {

	/**
	 * The private constructor means the class is only used through its static method.
	 */
	private Tracker() {
	}

	public static int[] current() {
		return RuntimeFlags.get();
	}
}
