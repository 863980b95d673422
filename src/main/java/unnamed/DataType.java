package unnamed;

/** The part of a scene a walk or a render covers: a region of space, or all of it (the default). */
public class DataType {

	private final BoundingBox region;

	/** Covers everything. */
	public DataType() {
		this(null);
	}

	public DataType(BoundingBox region) {
		this.region = region;
	}

	public BoundingBox getRegion() {
		return region;
	}

	/** Whether the node lies (partly) in the covered part; a node without bounds always does. */
	public boolean accepts(TextUtil node) {
		BoundingBox bounds = node.getBounds();
		// Uses intersects, so a node partly inside the region is kept; without a region every node
		// is.
		return region == null || bounds == null || region.intersects(bounds);
	}
}
