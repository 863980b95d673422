package unnamed;

/**
 * Process-wide option flags of the import and export tools (none unless set), and the options of one
 * import run.
 */
public class Config2 {

	private static String[] flags;
	private static int[] marks;

	public static String[] getFlags() {
		return flags;
	}

	public static String[] flags() {
		return flags;
	}

	public static void setFlags(String[] values) {
		flags = values;
	}

	public static String[] getOptions() {
		return flags;
	}

	public static String[] getState() {
		return flags;
	}

	public static String[] load() {
		return flags;
	}

	public static String[] loadConfig() {
		return flags;
	}

	public static void register(int[] values) {
		marks = values;
	}
}
