package unnamed;

/** A box boundary around a bounding box of a connected source, for highlighting what lies in the box. */
public class BoxShape extends BoundaryBuilder {

	private final BoundingBox box;

	public BoxShape(BoundingBox box, ConnectionSource source) {
		super(null, source);
		// isNonEmpty reads this box each time it is called, while the bounds are set only once
		// here.
		this.box = box;
		// A null box throws here. Use from to get null for a missing or invalid box.
		setBounds(new Camera(), box.getMin().x, box.getMin().y, box.getMin().z, box.getMax().x, box.getMax().y,
				box.getMax().z);
	}

	/** The box shape of a bounding box, or null for no valid box. */
	public static BoxShape from(BoundingBox box, ConnectionSource source) {
		return BoundingBox.isValid(box) ? new BoxShape(box, source) : null;
	}

	/** Whether the box has a volume. */
	public boolean isNonEmpty() {
		return box.getMax().x > box.getMin().x && box.getMax().y > box.getMin().y && box.getMax().z > box.getMin().z;
	}
}
