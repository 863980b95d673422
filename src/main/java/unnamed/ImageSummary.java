package unnamed;

/** An image of a locator that was read: the locator, the variant and the size. */
public class ImageSummary {

	/**
	 * Set once in the constructor; a summary never changes.
	 */
	private final ImageItem locator;
	private final CompareMode mode;
	private final int width;
	private final int height;

	public ImageSummary(ImageItem locator, CompareMode mode, int width, int height) {
		this.locator = locator;
		this.mode = mode;
		this.width = width;
		this.height = height;
	}

	public ImageItem getLocator() {
		return locator;
	}

	public CompareMode getMode() {
		return mode;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
