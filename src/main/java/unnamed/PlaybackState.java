package unnamed;

/** The states of a clock's playback. */
public enum PlaybackState implements State {
	/**
	 * The three states of playback, in this order; values() and ordinal() follow it.
	 */
	PLAY, PAUSE, STOP
}
