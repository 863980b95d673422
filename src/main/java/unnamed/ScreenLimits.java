package unnamed;

/** The two screen limits of the settings (the primary one and the secondary one); 0 means none. */
public final class ScreenLimits {

	private static int primary;
	private static int secondary;

	private ScreenLimits() {
	}

	public static int getLimit(boolean secondaryLimit) {
		return secondaryLimit ? secondary : primary;
	}

	/**
	 * The limit is stored as given, with no range check; 0 clears it.
	 */
	public static void setLimit(boolean secondaryLimit, int limit) {
		if (secondaryLimit)
			secondary = limit;
		else
			primary = limit;
	}
}
