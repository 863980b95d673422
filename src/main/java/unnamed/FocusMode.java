package unnamed;

/** How a view brings a located item into sight. */
public enum FocusMode {
	/** As the view is set to (centre the item, keep the zoom). */
	DEFAULT
}
