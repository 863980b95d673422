package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point of a projection (double precision); the arithmetic is that of {@link Point3d}.
 */
public class Point3 extends Point3d {

	private static final long serialVersionUID = 1L;

	public Point3() {
		super();
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}

	/**
	 * Takes the first three entries as x, y, z.
	 */
	public Point3(double[] xyz) {
		super(xyz);
	}

	public Point3(Tuple3d t) {
		super(t);
	}

	public Point3(Tuple3f t) {
		super(t);
	}
}
