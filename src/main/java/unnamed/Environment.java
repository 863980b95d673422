package unnamed;

/** The environment the application runs in: its name, whether someone is at the console, and its flags. */
public final class Environment {

	private static EnvironmentFlag[] flags;
	private static Config4[] configs;

	private Environment() {
	}

	/** The flags in force (none unless set). */
	public static EnvironmentFlag[] current() {
		return flags;
	}

	public static void reset() {
		// Clears the flags and the configs together; current() and getConfigs() return null
		// afterwards.
		flags = null;
		configs = null;
	}

	/**
	 * The array is handed out as it is, not copied.
	 */
	public static Config4[] getConfigs() {
		return configs;
	}

	public static void setConfigs(Config4[] values) {
		configs = values;
	}

	/** The name of the system the application runs on. */
	public static String getName() {
		return System.getProperty("os.name");
	}

	/** No one is at a console to answer. */
	public static boolean isUnattended() {
		// System.console() is null when no terminal is attached, for example when input or output
		// is redirected.
		return System.console() == null;
	}
}
