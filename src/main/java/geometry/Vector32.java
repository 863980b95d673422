package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space (double precision), as shapes, rays and bounding boxes give it; it passes
 * wherever a {@link Point2} is taken.
 */
public class Vector32 extends Point2 {

	private static final long serialVersionUID = 1L;

	/**
	 * As a Point2, it takes toVertex and the x(), y(), z() accessors from there.
	 */
	public Vector32() {
		super();
	}

	public Vector32(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector32(Tuple3d t) {
		super(t);
	}

	public Vector32(Tuple3f t) {
		super(t);
	}
}
