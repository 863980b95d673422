package unnamed;

import geometry.Vector32;

/** Where a view looks after it was moved. */
public class ViewTarget {

	/**
	 * May be null; applyTarget then leaves the view as it is.
	 */
	private final Vector32 point;

	public ViewTarget(Vector32 point) {
		this.point = point;
	}

	public Vector32 getPoint() {
		return point;
	}
}
