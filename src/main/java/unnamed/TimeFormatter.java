package unnamed;

import java.text.DateFormat;
import java.util.Date;

/**
 * Times of the running program: its start and its last recorded activity.
 */
public class TimeFormatter
{
	/**
	 * Set when the class is first loaded; the end time starts equal to it.
	 */
	private static long startTime = System.currentTimeMillis();
	private static long endTime = startTime;

	private TimeFormatter()
	{
	}

	public static long getStartTime()
	{
		return startTime;
	}

	public static long getEndTime()
	{
		return endTime;
	}

	/**
	 * Records the present as the time of the last activity.
	 * @param restart whether the start time is set to the present too
	 */
	public static void update(boolean restart)
	{
		endTime = System.currentTimeMillis();
		// A restart makes start and end the same moment.
		if(restart)
			startTime = endTime;
	}

	/** @return date and time of the given milliseconds in the default format of the locale */
	public static String format(long time)
	{
		return DateFormat.getDateTimeInstance().format(new Date(time));
	}

	/**
	 * @param format pattern with one %s for the seconds passed
	 * @param start start in milliseconds
	 * @return the text of the time passed since the start
	 */
	public static String elapsed(String format, long start)
	{
		// The seconds are given as a decimal string, e.g. 1500 ms gives "1.5".
		return String.format(format, String.valueOf((System.currentTimeMillis() - start) / 1000.0));
	}
}
