package geometry;

import org.jogamp.vecmath.Matrix3f;

/** The rotation part (3x3, single precision) taken from a placement transform. */
public class Quaternion2 extends Matrix3f {

	private static final long serialVersionUID = 1L;

	public Quaternion2() {
		// All zeros, like Matrix3f; the caller fills in the rotation.
		super();
	}
}
