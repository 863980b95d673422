package geometry;

import org.jogamp.vecmath.Matrix4d;

/**
 * A 4x4 affine transform (double precision); like {@link Matrix4d}, a new one is all zeros.
 */
public class Matrix4 extends Matrix4d {

	private static final long serialVersionUID = 1L;

	public Matrix4() {
		super();
	}

	public Matrix4(Matrix4d m) {
		super(m);
	}

	public Matrix4(double[] values) {
		super(values);
	}
}
