package unnamed;

/** The images an image item keeps: the photo as taken (its original) and the panorama made from it (its main image). */
public enum ImageKind {
	PHOTO(CompareMode.ORIGINAL),
	PANORAMA(CompareMode.MAIN);

	/**
	 * The variant that ImageSet reads for this kind.
	 */
	private final CompareMode mode;

	ImageKind(CompareMode mode) {
		this.mode = mode;
	}

	/** The stored variant that holds the image. */
	public CompareMode getMode() {
		return mode;
	}
}
