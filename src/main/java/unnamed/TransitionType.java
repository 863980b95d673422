package unnamed;

/** How a view changes from one image to the next. */
public enum TransitionType {
	/**
	 * FADE_IN starts black and FADE_OUT ends black, as Transition.getOpacity() shows.
	 */
	FADE_IN,
	FADE_OUT
}
