package unnamed;

/** How a view's camera moves: it stays where the image was taken, or it moves freely. */
public enum MotionMode {
	/**
	 * Code may rely on names and order through valueOf, values and ordinal.
	 */
	STATIONNARY,
	FREE
}
