package unnamed;

/** The delay of the motion steps: the engine's, or the stored default while the engine has none. */
public final class DelayConfig {

	private DelayConfig() {
	}

	public static int getValue() {
		AppContext4 engine = AppContext4.current();
		// A delay of 0 from the engine counts as none and falls back to the stored default.
		return engine != null && engine.getDelay() != 0 ? engine.getDelay() : AppEnvironment.getDefaultDelay();
	}
}
