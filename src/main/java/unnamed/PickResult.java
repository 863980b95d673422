package unnamed;

import geometry.Vector32;

/** Where a pick in a view hit: the point, its distance from the eye, and whether it hit the scene. */
public class PickResult {

	private final Vector32 point;
	private final double distance;
	private final boolean hit;

	/**
	 * Stored as given, with no checks; what point and distance hold on a miss is up to the caller.
	 */
	public PickResult(Vector32 point, double distance, boolean hit) {
		this.point = point;
		this.distance = distance;
		this.hit = hit;
	}

	public Vector32 getPoint() {
		return point;
	}

	public double getDistance() {
		return distance;
	}

	public boolean isHit() {
		return hit;
	}
}
