package unnamed;

/** The sizes (pixels) images are rendered and converted to. */
public enum Resolution {
	/**
	 * 2048 x 1080 is not 16:9, unlike the other two sizes. 8K is exactly twice UHD in each
	 * dimension.
	 */
	_2K(2048, 1080),
	UHD(3840, 2160),
	_8K(7680, 4320);

	/** The size taken when none is given. */
	public static final Resolution defaultDim = UHD;

	private final int width;
	private final int height;

	Resolution(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The size as shown in a choice. */
	public String getLabel() {
		// UHD gives "3840 x 2160".
		return width + " x " + height;
	}

	/** The sizes as shown in a choice, in the order of the constants. */
	public static String[] labels() {
		// labels()[i] belongs to values()[i], so an index chosen in the list maps back to its
		// constant.
		Resolution[] all = values();
		String[] labels = new String[all.length];
		for (int i = 0; i < all.length; i++)
			labels[i] = all[i].getLabel();
		return labels;
	}
}
