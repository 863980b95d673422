package unnamed;

/** The feature flags of a run (as {@link RuntimeFlags}): none unless set. */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	public static Object current() {
		// Reads whatever RuntimeFlags holds now. Nothing is cached here.
		return RuntimeFlags.get();
	}
}
