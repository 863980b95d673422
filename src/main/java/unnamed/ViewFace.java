package unnamed;

import org.jogamp.vecmath.Vector3d;

/** The sides a view can look from: the front (+z), the right (+x) and the top (+y). */
public enum ViewFace {
	FRONT(0, 0, 1, 0, 1, 0),
	RIGHT(1, 0, 0, 0, 1, 0),
	/**
	 * Looking down from the top, up is -z, so the front (+z) shows at the bottom.
	 */
	UP(0, 1, 0, 0, 0, -1);

	private final Vector3d normal;
	private final Vector3d up;

	ViewFace(double nx, double ny, double nz, double ux, double uy, double uz) {
		this.normal = new Vector3d(nx, ny, nz);
		this.up = new Vector3d(ux, uy, uz);
	}

	/** Where the eye is, seen from the point looked at. */
	public Vector3d getNormal() {
		// New vectors each call, so callers cannot change the constants.
		return new Vector3d(normal);
	}

	public Vector3d getUp() {
		return new Vector3d(up);
	}
}
