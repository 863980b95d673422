package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A normal or axis direction (double precision); the arithmetic is that of {@link Vector3d}.
 */
public class Normal extends Vector3d implements Coordinate2 {

	private static final long serialVersionUID = 1L;

	public Normal() {
		super();
	}

	public Normal(double x, double y, double z) {
		super(x, y, z);
	}

	public Normal(Tuple3d t) {
		super(t);
	}

	public Normal(Tuple3f t) {
		super(t);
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
