package unnamed;

/**
 * Switches for debugging and the amount of output, set by the system properties
 * "debug", "verbose" and "quiet" (-Ddebug=true ...). All are off in a normal run.
 */
public class DebugFlags
{
	/**
	 * Read once when the class loads, so a later change of "debug" has no effect; verbose and
	 * quiet are read on every call.
	 */
	private static final boolean DEBUG = Boolean.getBoolean("debug");

	private DebugFlags()
	{
	}

	/** @return true when the program runs from a development build */
	public static boolean isDebug()
	{
		return DEBUG;
	}

	public static boolean isEnabled()
	{
		return DEBUG;
	}

	/** @return true if the debug export of items is offered */
	public static boolean isExportEnabled()
	{
		return DEBUG;
	}

	public static boolean isVerbose()
	{
		return Boolean.getBoolean("verbose");
	}

	/** @return true if progress messages are not logged */
	public static boolean isQuiet()
	{
		return Boolean.getBoolean("quiet");
	}
}
