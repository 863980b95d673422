package unnamed;

/**
 * A feature a map preview shows: a box of a connected source. It may be selectable, and it may be linked
 * to another feature (its counterpart), shown with it.
 */
public class Feature {

	private final ConnectionSource source;
	private final BoundingBox bounds;
	/**
	 * A new feature can be selected until this is set otherwise.
	 */
	private boolean selectable = true;
	private Feature linkedFeature;

	public Feature(ConnectionSource source, BoundingBox bounds) {
		this.source = source;
		this.bounds = bounds;
	}

	public ConnectionSource getSource() {
		return source;
	}

	/** The box of the feature (a copy, which the caller may change). */
	public BoundingBox getBounds() {
		BoundingBox copy = new BoundingBox();
		// An invalid stored box gives a new empty box. A valid one is added into a fresh box, so
		// the caller's changes never reach the feature.
		if (BoundingBox.isValid(bounds))
			copy.add(bounds);
		return copy;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public Feature getLinkedFeature() {
		return linkedFeature;
	}
}
