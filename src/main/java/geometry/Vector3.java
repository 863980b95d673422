package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/**
 * A direction or offset in space (double precision); the arithmetic is that of {@link Vector3d}.
 */
public class Vector3 extends Vector3d implements Appearance2 {

	private static final long serialVersionUID = 1L;

	/** Trace state of the file loaders; none (null) unless a non-empty state was set. */
	private static String state;

	public Vector3() {
		super();
	}

	public Vector3(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3(Tuple3d t) {
		super(t);
	}

	public Vector3(Tuple3f t) {
		super(t);
	}

	/**
	 * The state is static, shared by every Vector3 and every thread.
	 */
	public static String getState() {
		return state;
	}

	/** Sets the trace state; an empty or null text clears it. */
	public static void setState(String value) {
		// Empty and null both clear the state, so getState never returns "".
		state = value == null || value.isEmpty() ? null : value;
	}

	/**
	 * These accessors return the Vector3d fields.
	 */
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
