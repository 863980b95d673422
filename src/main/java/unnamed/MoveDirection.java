package unnamed;

import org.jogamp.vecmath.Vector3d;

/** The ways the navigation buttons move a view's camera, relative to where it looks. */
public enum MoveDirection {
	MOVE_LEFT(-1, 0, 0),
	MOVE_RIGHT(1, 0, 0),
	MOVE_UP(0, 1, 0),
	MOVE_DOWN(0, -1, 0),
	MOVE_FORWARD(0, 0, 1),
	MOVE_BACKWARD(0, 0, -1);

	private final int side;
	private final int up;
	private final int forward;

	/**
	 * Each weight is -1, 0 or 1, and only one of the three is non-zero.
	 */
	MoveDirection(int side, int up, int forward) {
		this.side = side;
		this.up = up;
		this.forward = forward;
	}

	/** The move of that length, given the camera's forward, right and up directions (unit vectors). */
	public Vector3d offset(Vector3d forwardDir, Vector3d rightDir, Vector3d upDir, double length) {
		Vector3d v = new Vector3d();
		// v starts at zero and gets one non-zero term. MOVE_LEFT with length 0.25 gives -0.25
		// times rightDir.
		v.scaleAdd(side * length, rightDir, v);
		v.scaleAdd(up * length, upDir, v);
		v.scaleAdd(forward * length, forwardDir, v);
		return v;
	}
}
