package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Character set of the text files the program writes and reads, the agent name it sends, and the switch
 * of the global key shortcuts, which are off while a file dialog is open.
 */
public class Charsets
{
	public static final Charset DEFAULT = StandardCharsets.UTF_8;

	/**
	 * Volatile, so a change made on one thread is seen at once by readers on other threads.
	 */
	private static volatile boolean active = true;

	private Charsets()
	{
	}

	public static Charset getDefault()
	{
		return DEFAULT;
	}

	/** @return the name of the default character set */
	public static String getDefaultName()
	{
		return DEFAULT.name();
	}

	/** @return the agent name: the Java runtime and its version */
	public static String getAgent()
	{
		// Both parts come from the running JVM, so the text differs between runtimes.
		return System.getProperty("java.vm.name") + "/" + Runtime.version();
	}

	/** @return the import options for entries of the given origin (none are preset) */
	public static PropertyMap forOrigin(Object origin)
	{
		// A new empty map on each call, so callers may fill it without affecting others. The
		// origin is not read.
		return new PropertyMap();
	}

	/** Turns the global key shortcuts on or off. */
	public static void setActive(boolean value)
	{
		active = value;
	}

	public static boolean isEnabled()
	{
		return active;
	}
}
