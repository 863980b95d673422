package geometry;

import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3f;

/** A direction or offset in single precision, as Java3D transforms take it. */
public class FloatVector extends Vector3f {

	private static final long serialVersionUID = 1L;

	public FloatVector() {
		super();
	}

	/**
	 * Single precision only; doubles must be narrowed by the caller.
	 */
	public FloatVector(float x, float y, float z) {
		super(x, y, z);
	}

	public FloatVector(Tuple3f t) {
		super(t);
	}
}
