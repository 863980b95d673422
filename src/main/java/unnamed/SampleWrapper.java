package unnamed;

/** A sample taken of a point: its place and the key of the image it was seen in, kept apart from the tree. */
public class SampleWrapper implements Element2 {

	private final float x, y, z;
	private final String imageKey;

	/**
	 * The values are copied once, so later changes to the point are not seen here and no reference
	 * to it is kept.
	 */
	public SampleWrapper(Element2 point) {
		this.x = point.getX();
		this.y = point.getY();
		this.z = point.getZ();
		this.imageKey = point.getImageKey();
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public float getZ() {
		return z;
	}

	@Override
	public String getImageKey() {
		return imageKey;
	}
}
