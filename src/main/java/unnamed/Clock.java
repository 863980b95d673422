package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The clock of the hub's timeline, run at a fixed rate. While it runs (is not idle) each tick moves the
 * time on by the interval (value and unit per second of real time), up to the end of the range, and
 * each tick is passed to the attached listeners.
 */
public class Clock implements Runnable, ElementList {

	private final long period;
	private final List<PlaybackListener> listeners = new CopyOnWriteArrayList<>();
	private final List<FolderNode> folders = new CopyOnWriteArrayList<>();
	private final Calendar current = Calendar.getInstance();
	private Calendar rangeStart = Calendar.getInstance();
	private Calendar rangeEnd = Calendar.getInstance();
	private Date startTime = new Date();
	private volatile int intervalValue = 1;
	private volatile Currency intervalUnit = Currency.SECONDS;
	private volatile boolean idle = true;
	/**
	 * -1 means no tick yet, so the first tick reports 0 elapsed nanoseconds.
	 */
	private long lastTick = -1;

	/** @param period milliseconds between ticks */
	public Clock(long period) {
		this.period = period;
	}

	public void attach(PlaybackListener listener) {
		// Null and already attached listeners are ignored.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void detach(PlaybackListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void run() {
		long now = System.nanoTime();
		// Nanoseconds since the previous run, passed to the listeners.
		long nanos = lastTick < 0 ? 0 : now - lastTick;
		lastTick = now;
		long time;
		boolean ended = false;
		synchronized (this) {
			if (!idle) {
				// The per-second step is scaled to one tick. A step of 60000 with a period of 40
				// ms moves the time 2400 per tick.
				long step = Math.round(getStep() * period / 1000.0);
				long next = current.getTimeInMillis() + step;
				// The end applies only when the range is not empty. If end is not after start, the
				// time runs on with no limit.
				if (next >= rangeEnd.getTimeInMillis() && rangeEnd.after(rangeStart)) {
					next = rangeEnd.getTimeInMillis();
					ended = true;
				}
				current.setTimeInMillis(next);
			}
			time = current.getTimeInMillis();
		}
		// Idle is set outside the lock, so listeners hear of the pause without holding the clock.
		// They get the pause before this last tick.
		if (ended)
			setIdle(true);
		// Listeners run outside the lock. One that throws is logged and the others are still told.
		for (PlaybackListener l : listeners) {
			try {
				l.tick(time, nanos);
			} catch (RuntimeException e) {
				Log.logger.error(Log.formatError(e));
			}
		}
	}

	// the interval

	@Override
	public void setIntervalValue(int value) {
		intervalValue = value;
	}

	@Override
	public void setIntervalUnit(Currency unit) {
		// Null falls back to seconds.
		intervalUnit = unit == null ? Currency.SECONDS : unit;
	}

	@Override
	public long getStep() {
		return Math.round(Currency.convert(intervalValue, intervalUnit));
	}

	// the time

	/** A copy of the current time. */
	public synchronized Calendar getCurrentTime() {
		// A copy, so callers cannot move the clock through it.
		return (Calendar) current.clone();
	}

	@Override
	public Calendar getTimeline() {
		return getCurrentTime();
	}

	public synchronized void setTime(Date date) {
		current.setTime(date);
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date date) {
		startTime = date;
	}

	public synchronized Calendar getRangeStart() {
		// Returns the field itself, unlike getCurrentTime, so changes to it change the range. The
		// setters clone their argument.
		return rangeStart;
	}

	public synchronized void setRangeStart(Calendar start) {
		rangeStart = (Calendar) start.clone();
	}

	public synchronized Calendar getRangeEnd() {
		return rangeEnd;
	}

	public synchronized void setRangeEnd(Calendar end) {
		rangeEnd = (Calendar) end.clone();
	}

	@Override
	public void onTimeReset(Date date) {
		synchronized (this) {
			startTime = date;
			current.setTime(date);
		}
		for (PlaybackListener l : listeners)
			l.onReset();
	}

	@Override
	public void onTimeChanged(Date date) {
		setTime(date);
		// Ticks at once so listeners see the new time. While running, this also moves the time on
		// by one step.
		run();
	}

	// running

	@Override
	public boolean isIdle() {
		return idle;
	}

	/** Stops or starts the time; the listeners are told of the new state. */
	@Override
	public void setIdle(boolean idle) {
		// Listeners are told only when the state really changes.
		if (this.idle == idle)
			return;
		this.idle = idle;
		for (PlaybackListener l : listeners)
			l.onStateChanged(idle ? PlaybackState.PAUSE : PlaybackState.PLAY);
	}

	// the folders on the timeline

	@Override
	public void addFolder(FolderNode folder) {
		// A folder already present is not added twice.
		if (!folders.contains(folder))
			folders.add(folder);
	}

	@Override
	public void removeFolder(FolderNode folder) {
		folders.remove(folder);
	}

	public List<FolderNode> getFolders() {
		return folders;
	}
}
