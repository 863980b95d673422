package unnamed;

/** Marks points in time of a long job; the time from one mark to the next can be logged (debug). */
public final class TimerUtil {

	/**
	 * Marks are kept per thread, so jobs on different threads do not mix.
	 */
	private static final ThreadLocal<Long> last = new ThreadLocal<>();

	private TimerUtil() {
	}

	/** Sets a mark; with log, the milliseconds since the thread's last mark are logged. */
	public static long mark(boolean log) {
		long now = System.nanoTime();
		Long before = last.get();
		last.set(now);
		// A thread's first mark returns 0 and logs nothing. nanoTime is used, so clock changes do
		// not affect the result.
		long millis = before == null ? 0 : (now - before) / 1_000_000;
		if (log && before != null)
			Log.logger.debug(millis + " ms");
		return millis;
	}
}
