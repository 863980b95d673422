package unnamed;

/** State shared by the application's windows: the entries the settings list, and two values chosen in the main window's tool bar (1 until chosen). */
public final class AppState {

	public static String[] entries;
	public static String firstEntry;

	/**
	 * Both start at 1, so a read before any choice returns 1, not 0.
	 */
	private static double firstValue = 1.0;
	private static double secondValue = 1.0;

	private AppState() {
	}

	public static double getFirstValue() {
		return firstValue;
	}

	public static void setFirstValue(double value) {
		firstValue = value;
	}

	public static double getSecondValue() {
		return secondValue;
	}

	public static void setSecondValue(double value) {
		secondValue = value;
	}
}
