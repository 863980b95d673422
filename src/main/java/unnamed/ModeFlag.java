package unnamed;

/** A mode flag of the menus (as {@link RuntimeFlags}): 0 unless set. */
public final class ModeFlag {

	private ModeFlag() {
	}

	public static int value() {
		Object v = RuntimeFlags.get();
		// A null or non-numeric value gives 0. intValue truncates, so 2.7 gives 2.
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}
}
