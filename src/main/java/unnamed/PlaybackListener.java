package unnamed;

/** Follows a clock: each tick, the resets of its time and the changes of its playback state. */
public interface PlaybackListener {

	/**
	 * @param time the clock's time in milliseconds
	 * @param nanos nanoseconds since the previous tick
	 * @return whether the listener took the tick
	 */
	boolean tick(long time, long nanos);

	/** The time was reset; returns whether the listener did anything. */
	boolean onReset();

	void onStateChanged(State state);
}
