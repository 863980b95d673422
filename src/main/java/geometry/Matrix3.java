package geometry;

import org.jogamp.vecmath.Matrix4d;

import unnamed.Matrix;

/**
 * A 4x4 affine transform of a scene object or view (double precision); it passes wherever a
 * {@link Matrix} is taken. Like {@link Matrix4d}, a new one is all zeros.
 */
public class Matrix3 extends Matrix {

	private static final long serialVersionUID = 1L;

	/**
	 * All zeros, not the identity; call setIdentity before using it as a transform.
	 */
	public Matrix3() {
		super();
	}

	public Matrix3(Matrix4d m) {
		super(m);
	}

	public Matrix3(double[] values) {
		super(values);
	}
}
