package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A normal or axis direction (double precision); it passes wherever a {@link Vector3} is taken.
 */
public class Normal extends Vector3 {

	private static final long serialVersionUID = 1L;

	public Normal() {
		super();
	}

	/**
	 * The components are kept as given; nothing here normalises them.
	 */
	public Normal(double x, double y, double z) {
		super(x, y, z);
	}

	public Normal(Tuple3d t) {
		super(t);
	}

	public Normal(Tuple3f t) {
		super(t);
	}
}
