package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/**
 * A 4x4 affine transform of a project or a view (double precision); like {@link Matrix4d},
 * a new one is all zeros.
 */
public class Matrix extends Matrix4d {

	private static final long serialVersionUID = 1L;

	/**
	 * All elements are zero, not the identity. Call setIdentity before using it as a transform.
	 */
	public Matrix() {
		super();
	}

	public Matrix(Matrix4d m) {
		super(m);
	}

	public Matrix(Matrix4f m) {
		super(m);
	}

	public Matrix(double[] values) {
		super(values);
	}
}
