package unnamed;

import java.util.Calendar;
import java.util.Date;

/** The clock of a timeline as its interval window drives it: speed (interval value and unit) and time. */
public interface ElementList {

	/** Sets how many interval units the time moves on per second. */
	void setIntervalValue(int value);

	/**
	 * Unit of the interval value. Value and unit together give the step that getStep reports in
	 * milliseconds.
	 */
	void setIntervalUnit(Currency unit);

	/** The current time. */
	Calendar getTimeline();

	/** Starts the time anew at the date. */
	void onTimeReset(Date date);

	/** Moves the time to the date. */
	void onTimeChanged(Date date);

	/** Whether the time stands still. */
	boolean isIdle();

	/** Stops (idle) or starts the time. */
	void setIdle(boolean idle);

	/** How far the time moves in a second: the interval, in milliseconds. */
	long getStep();

	/** Puts a folder (shown again) on the timeline the clock plays. */
	void addFolder(FolderNode folder);

	/** Takes a folder (hidden) off the timeline the clock plays. */
	void removeFolder(FolderNode folder);
}
