package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A placement transform (single precision 4x4 matrix): rotation and scale with a translation in m03, m13, m23. */
public class Transform extends Matrix4f {

	private static final long serialVersionUID = 1L;

	/** A zero matrix; callers set it to the identity or fill it. */
	public Transform() {
		super();
	}

	public Transform(Matrix4d m) {
		// Each double-precision element is narrowed to float when the matrix is copied.
		super(m);
	}

	public Transform(Matrix4f m) {
		super(m);
	}
}
