package unnamed;

import geometry.Vector32;

/** The world point a pick hit. */
public class HitHolder {

	/**
	 * Returned as stored, so callers share this same vector.
	 */
	private final Vector32 point;

	public HitHolder(Vector32 point) {
		this.point = point;
	}

	public Vector32 getPoint() {
		return point;
	}
}
