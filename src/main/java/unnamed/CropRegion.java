package unnamed;

/**
 * Sizes an equirectangular image is cut or scaled to (width twice the height). ORIG keeps the image as it
 * is; the sized regions follow in the order of the resolutions offered for an import; Z is the small
 * preview size.
 */
public enum CropRegion {
    /**
     * ORIG has no size (0 by 0), and forHeight returns neither it nor Z.
     */
    ORIG(0, 0),
    _2K(2048, 1024),
    _4K(4096, 2048),
    _8K(8192, 4096),
    Z(1024, 512);

    /** The size scaled variants are made in. */
    public static final CropRegion DEFAULT = _2K;

    private final int width;
    private final int height;

    CropRegion(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The width an image is scaled to for this region. */
    public int getTargetWidth() {
        return width;
    }

    /** The smallest import size at least as high as the image; the largest for higher images. */
    public static CropRegion forHeight(int height) {
        // Only the three import sizes are tried, smallest first, so the first that fits is the
        // smallest; e.g. height 1500 gives _4K.
        CropRegion[] sizes = { _2K, _4K, _8K };
        for (CropRegion size : sizes) {
            if (height <= size.height) {
                return size;
            }
        }
        // Images higher than 4096, e.g. 5000, still get _8K.
        return _8K;
    }
}
