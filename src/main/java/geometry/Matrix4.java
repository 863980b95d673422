package geometry;

import org.jogamp.vecmath.Matrix4d;

import unnamed.Matrix;

/**
 * A 4x4 affine transform (double precision); it passes wherever a {@link Matrix} is taken. Like
 * {@link Matrix4d}, a new one is all zeros.
 */
public class Matrix4 extends Matrix {

	private static final long serialVersionUID = 1L;

	public Matrix4() {
		// All zeros, not the identity.
		super();
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	public Matrix4(double[] values) {
		super(values);
	}

	/** The transform's matrix: this one, or a copy. */
	public Matrix getMatrix(boolean copy) {
		// With copy set, the caller may change the result without changing this transform.
		return copy ? new Matrix(this) : this;
	}
}
