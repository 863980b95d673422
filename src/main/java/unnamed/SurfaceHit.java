package unnamed;

import geometry.Normal;
import geometry.Vector32;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;

/**
 * Where a ray met a surface: the point in the surface's local coordinates, the surface normal,
 * the ray parameter of the hit, and the transform that takes local points to the world.
 */
public class SurfaceHit {

	private Vector32 localPoint;
	private Normal normal;
	/**
	 * The ray parameter stays fixed, while the point, normal and transform can change.
	 */
	private final double distance;
	private Matrix4d transform;
	private int color;

	public SurfaceHit(Vector32 localPoint, Normal normal, double distance) {
		this.localPoint = localPoint;
		this.normal = normal;
		this.distance = distance;
	}

	public Vector32 getLocalPoint() {
		return localPoint;
	}

	public void setLocalPoint(Vector32 localPoint) {
		this.localPoint = localPoint;
	}

	/** The hit point in world coordinates. */
	public Vector32 getPoint() {
		// A copy is transformed, so the local point is left as it was; without a transform, the
		// world point equals the local one.
		Vector32 p = new Vector32(localPoint);
		if (transform != null)
			transform.transform(p);
		return p;
	}

	public Normal getNormal() {
		return normal;
	}

	public void setNormal(Tuple3d normal) {
		// A new Normal is made from the tuple; the tuple itself is not stored.
		this.normal = normal == null ? null : new Normal(normal);
	}

	public double getDistance() {
		return distance;
	}

	public Matrix4d getTransform() {
		return transform;
	}

	public void setTransform(Matrix4d transform) {
		this.transform = transform;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
