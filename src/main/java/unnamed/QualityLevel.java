package unnamed;

/**
 * Image quality of the views: the size images are shown in, and the size of their previews
 * (ORIG keeps the original image).
 */
public enum QualityLevel {
	/**
	 * NONE uses Z for both sizes. Only HIGH shows originals (ORIG), and its previews use DEFAULT.
	 */
	NONE(CropRegion.Z, CropRegion.Z),
	MEDIUM(CropRegion.DEFAULT, CropRegion.Z),
	HIGH(CropRegion.ORIG, CropRegion.DEFAULT);

	private final CropRegion cropRegion;
	private final CropRegion altCropRegion;

	QualityLevel(CropRegion cropRegion, CropRegion altCropRegion) {
		this.cropRegion = cropRegion;
		this.altCropRegion = altCropRegion;
	}

	public CropRegion getCropRegion() {
		return cropRegion;
	}

	/** The size of the previews. */
	public CropRegion getAltCropRegion() {
		return altCropRegion;
	}

	public boolean matches(QualityLevel other) {
		// Identity, which for enum constants is the same as equals.
		return this == other;
	}
}
