package geometry;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A vertex of a shape (single precision); the arithmetic is that of {@link Point3f}.
 */
public class Vertex extends Point3f implements Coordinate {

	private static final long serialVersionUID = 1L;

	public Vertex() {
		super();
	}

	public Vertex(float x, float y, float z) {
		super(x, y, z);
	}

	/**
	 * Each coordinate is narrowed to float.
	 */
	public Vertex(double x, double y, double z) {
		super((float) x, (float) y, (float) z);
	}

	public Vertex(Tuple3f t) {
		super(t);
	}

	/**
	 * The double tuple is narrowed to float by Point3f.
	 */
	public Vertex(Tuple3d t) {
		super(t);
	}

	/** This vertex as a double precision point. */
	public Vector32 toPoint() {
		// Widening to double is exact.
		return new Vector32(this);
	}

	/** The vector from the origin to this vertex. */
	public Vector3 toVector() {
		return new Vector3(this);
	}

	@Override
	public Vertex toVertex() {
		// Returns a new copy, not this vertex.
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
