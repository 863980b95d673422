/*
 * A double-precision point that also serves as a Coordinate; x(), y() and z() return the Point3d
 * fields, and toVertex narrows them to floats.
 */
package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A point in space (double precision); the arithmetic is that of {@link Point3d}.
 */
public class Point2 extends Point3d implements Coordinate {

	private static final long serialVersionUID = 1L;

	public Point2() {
		super();
	}

	public Point2(double x, double y, double z) {
		super(x, y, z);
	}

	public Point2(double[] xyz) {
		super(xyz);
	}

	public Point2(Tuple3d t) {
		super(t);
	}

	public Point2(Tuple3f t) {
		super(t);
	}

	@Override
	public Vertex toVertex() {
		// A new vertex each call, so changing it leaves this point unchanged.
		return new Vertex(this);
	}

	@Override
	public double x() {
		return x;
	}

	@Override
	public double y() {
		return y;
	}

	@Override
	public double z() {
		return z;
	}
}
