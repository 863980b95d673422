package unnamed;

/** Where a notice or progress view is shown, with the width (pixels) it has there. */
public enum DisplayMode {
	/**
	 * DEFAULT and LIST share 360 pixels; HOVER is 40 narrower.
	 */
	DEFAULT(360),
	/** In the popup over the status bar. */
	HOVER(320),
	/** In the list of all notices. */
	LIST(360);

	private final int width;

	DisplayMode(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
