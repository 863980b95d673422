package unnamed;

/** Flags the code leaves for later runs: none unless set. */
public final class RuntimeFlags {

	private static Object flags;

	private RuntimeFlags() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T get() {
		// Unchecked cast: a wrong T fails with ClassCastException where the caller uses the value.
		return (T) flags;
	}

	public static <T> T current() {
		return get();
	}

	public static void set(Object value) {
		flags = value;
	}
}
