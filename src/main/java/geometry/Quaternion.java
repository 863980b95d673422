package geometry;

import org.jogamp.vecmath.Quat4d;

/** A rotation as a unit quaternion (x, y, z, w). */
public class Quaternion extends Quat4d {

	private static final long serialVersionUID = 1L;

	public Quaternion() {
		// Starts as (0, 0, 0, 1), no rotation, unlike Quat4d's all-zero start.
		super(0, 0, 0, 1);
	}

	public Quaternion(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	/** No rotation. */
	public void setIdentity() {
		set(0, 0, 0, 1);
	}
}
