package unnamed;

/** How a view is moved to an item: looking at it, or not at all. */
public enum ViewMode {
	LOOKAT,
	/**
	 * NOP leaves the view where it is.
	 */
	NOP
}
