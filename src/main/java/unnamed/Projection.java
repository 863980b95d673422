package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector3;
import geometry.Vector32;

/**
 * How a view projects the scene: the plain orthographic or perspective projection of a view, or a frustum
 * from an eye point along a direction, with its near and far distances.
 */
public class Projection {

	public static final Projection ORTHOGRAPHIC = new Projection("ORTHOGRAPHIC");
	public static final Projection PERSPECTIVE = new Projection("PERSPECTIVE");

	private final String name;
	private final Vector32 eye;
	private final Vector3 direction;
	private final Vector3 up;
	private final double near;
	private final double far;

	/**
	 * The named projections have no eye, direction or up (all null) and zero near and far.
	 */
	private Projection(String name) {
		this.name = name;
		this.eye = null;
		this.direction = null;
		this.up = null;
		this.near = this.far = 0;
	}

	public Projection(Tuple3d eye, Tuple3d direction, Tuple3d up, double halfWidthAngle, double halfHeightAngle,
			double near, double far) {
		this.name = "FRUSTUM";
		this.eye = new Vector32(eye);
		Vector3d d = new Vector3d(direction);
		// A zero direction is kept as it is, because normalizing it would give NaN.
		if (d.lengthSquared() > 0)
			d.normalize();
		this.direction = new Vector3(d);
		// Unlike the direction, up is not normalized.
		this.up = new Vector3(up);
		this.near = near;
		this.far = far;
	}

	public Vector32 getEye() {
		return eye;
	}

	public Vector3 getDirection() {
		return direction;
	}

	public Vector3 getUp() {
		return up;
	}

	public double getNear() {
		return near;
	}

	public double getFar() {
		return far;
	}

	@Override
	public String toString() {
		return name;
	}
}
