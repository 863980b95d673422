package unnamed;

import geometry.Appearance2;
import geometry.BasePoint;
import geometry.Coordinate;
import geometry.Coordinate2;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import org.jogamp.vecmath.Matrix4d;

/**
 * Vector helpers of the scene: distances, differences, offsets, directions, projections and the
 * intersections of rays and planes. Points and directions are given as coordinate triples; each helper
 * returns a point (Vector32, or Vertex for Vertex input), a direction (Vector3) or a unit direction (Normal).
 */
public final class Bounds {

	private Bounds() {
	}

	// distances --------------------------------------------------------------------------------------

	public static double distance(Coordinate2 a, Coordinate2 b) {
		double dx = b.x() - a.x(), dy = b.y() - a.y(), dz = b.z() - a.z();
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** Distance of two points of a plane. */
	public static double distance(BasePoint a, BasePoint b) {
		// Only x and y are used; z is ignored.
		return Math.hypot(b.x() - a.x(), b.y() - a.y());
	}

	public static double distanceBetween(Coordinate2 a, Coordinate2 b) {
		return distance(a, b);
	}

	/** Distance of the point (px, py, pz) to the plane through (ox, oy, oz) with the normal (nx, ny, nz). */
	public static double planeDistance(double px, double py, double pz, double ox, double oy, double oz, double nx, double ny, double nz) {
		double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
		// A zero normal gives no plane, so the plain distance to the plane point is returned
		// instead.
		if (len == 0)
			return Math.sqrt((px - ox) * (px - ox) + (py - oy) * (py - oy) + (pz - oz) * (pz - oz));
		// Dividing by the normal's length lets a normal of any length give the true distance.
		return Math.abs((px - ox) * nx + (py - oy) * ny + (pz - oz) * nz) / len;
	}

	// vectors ----------------------------------------------------------------------------------------

	public static double dot(Coordinate2 a, Coordinate2 b) {
		return a.x() * b.x() + a.y() * b.y() + a.z() * b.z();
	}

	public static Normal cross(Coordinate2 a, Coordinate2 b) {
		return new Normal(a.y() * b.z() - a.z() * b.y(), a.z() * b.x() - a.x() * b.z(), a.x() * b.y() - a.y() * b.x());
	}

	/** The vector from a to b. */
	public static Vector3 difference(Coordinate2 a, Coordinate2 b) {
		return new Vector3(b.x() - a.x(), b.y() - a.y(), b.z() - a.z());
	}

	/** The vector from b to a. */
	public static Vector3 subtract(Coordinate a, Coordinate b) {
		return new Vector3(a.x() - b.x(), a.y() - b.y(), a.z() - b.z());
	}

	/** The point moved back by the vector. */
	public static Vector32 subtract(Coordinate point, Appearance2 v) {
		return new Vector32(point.x() - v.x(), point.y() - v.y(), point.z() - v.z());
	}

	/** The point moved by the vector. */
	public static Vector32 add(Coordinate point, Appearance2 v) {
		return new Vector32(point.x() + v.x(), point.y() + v.y(), point.z() + v.z());
	}

	public static Vector32 offset(Coordinate point, Appearance2 v) {
		return add(point, v);
	}

	/** The vertex moved along the direction by the distance. */
	public static Vertex offset(Vertex point, Coordinate2 direction, double distance) {
		return new Vertex((float) (point.x + direction.x() * distance), (float) (point.y + direction.y() * distance),
				(float) (point.z + direction.z() * distance));
	}

	/** The point moved along the direction by the distance. */
	public static Vector32 offsetPoint(Coordinate2 point, Coordinate2 direction, double distance) {
		return new Vector32(point.x() + direction.x() * distance, point.y() + direction.y() * distance, point.z() + direction.z() * distance);
	}

	/** The unit vector from a to b; null when they coincide. */
	public static Normal direction(Coordinate2 a, Coordinate2 b) {
		Normal n = new Normal(b.x() - a.x(), b.y() - a.y(), b.z() - a.z());
		// The zero test is exact, so points that almost coincide still give a unit vector.
		if (n.lengthSquared() == 0)
			return null;
		n.normalize();
		return n;
	}

	/** The segment from a to b as its vector. */
	public static Normal segment(Coordinate2 a, Coordinate2 b) {
		return new Normal(b.x() - a.x(), b.y() - a.y(), b.z() - a.z());
	}

	public static Normal normalOf(Coordinate2 a, Coordinate2 b) {
		return direction(a, b);
	}

	/** The (not normalised) vector from a to b. */
	public static Vector3 directionBetween(Coordinate2 a, Coordinate2 b) {
		return difference(a, b);
	}

	public static Vertex midpoint(Vertex a, Vertex b) {
		return new Vertex((a.x + b.x) / 2f, (a.y + b.y) / 2f, (a.z + b.z) / 2f);
	}

	public static Vector32 midpoint(Coordinate2 a, Coordinate2 b) {
		return new Vector32((a.x() + b.x()) / 2, (a.y() + b.y()) / 2, (a.z() + b.z()) / 2);
	}

	/** The vector without its part along the normal (its projection into the normal's plane); normalised when asked. */
	public static Vector3 project(Coordinate2 v, Coordinate2 normal, boolean normalize) {
		double nn = dot(normal, normal);
		// With a zero normal t is 0 and v comes back unchanged.
		double t = nn == 0 ? 0 : dot(v, normal) / nn;
		Vector3 r = new Vector3(v.x() - t * normal.x(), v.y() - t * normal.y(), v.z() - t * normal.z());
		// A result of zero, when v lies along the normal, is left as it is. Normalising it would
		// divide by zero.
		if (normalize && r.lengthSquared() > 0)
			r.normalize();
		return r;
	}

	/** The point of the line through start and end nearest to the point carried by the transform (none: as it is). */
	public static Vector32 project(Coordinate2 start, Coordinate2 end, Coordinate2 point, Matrix4d transform) {
		if (start == null || end == null || point == null)
			return null;
		Vector32 p = new Vector32(point.x(), point.y(), point.z());
		if (transform != null)
			transform.transform(p);
		Vector3 d = difference(start, end);
		double dd = d.lengthSquared();
		// When start and end coincide there is no line, and start is returned.
		if (dd == 0)
			return new Vector32(start.x(), start.y(), start.z());
		// t is not clamped, so the point may lie beyond start or end. For example, start (0,0,0),
		// end (2,0,0) and point (3,1,0) give t 1.5 and the point (3,0,0).
		double t = ((p.x - start.x()) * d.x + (p.y - start.y()) * d.y + (p.z - start.z()) * d.z) / dd;
		return new Vector32(start.x() + t * d.x, start.y() + t * d.y, start.z() + t * d.z);
	}

	/** The point halfway back along the disagreement of two estimates of one point (their mean). */
	public static Vector32 clamp(Coordinate2 point, Coordinate2 disagreement) {
		// For example, point (2,0,0) and disagreement (2,0,0) give (1,0,0).
		return new Vector32(point.x() - disagreement.x() / 2, point.y() - disagreement.y() / 2, point.z() - disagreement.z() / 2);
	}

	/** v turned by a right angle about the (unit) axis. */
	public static Vector3 rotate(Coordinate2 axis, Coordinate2 v) {
		Normal c = cross(axis, v);
		double d = dot(axis, v);
		// This is a quarter turn by Rodrigues' formula: axis x v plus axis (axis . v). For
		// example, axis (0,1,0) and v (1,0,0) give (0,0,-1).
		return new Vector3(c.x + axis.x() * d, c.y + axis.y() * d, c.z + axis.z() * d);
	}

	// rays and planes --------------------------------------------------------------------------------

	/**
	 * Where the ray from origin along direction meets the plane through planePoint with the normal; null
	 * when it runs parallel to the plane, or (frontOnly) when the plane lies behind the origin.
	 */
	public static Vector32 intersectRay(Coordinate2 origin, Coordinate2 direction, Coordinate2 planePoint, Coordinate2 normal, boolean frontOnly) {
		if (origin == null || direction == null || planePoint == null || normal == null)
			return null;
		double denom = dot(direction, normal);
		// The threshold applies to the raw dot product, so it depends on the lengths of direction
		// and normal.
		if (Math.abs(denom) < 1e-12)
			return null;
		// t is measured in lengths of direction, so direction need not be a unit vector.
		double t = ((planePoint.x() - origin.x()) * normal.x() + (planePoint.y() - origin.y()) * normal.y()
				+ (planePoint.z() - origin.z()) * normal.z()) / denom;
		// t equal to 0, with the origin on the plane, is kept.
		if (frontOnly && t < 0)
			return null;
		return offsetPoint(origin, direction, t);
	}

	/** Where the line through origin along direction meets the plane through planePoint with the normal. */
	public static Vector32 intersectPlane(Coordinate2 planePoint, Coordinate2 normal, Coordinate2 origin, Coordinate2 direction) {
		// The argument order differs from intersectRay.
		return intersectRay(origin, direction, planePoint, normal, false);
	}

	/** The point moved along the direction onto the plane through planePoint with the normal. */
	public static Vector32 intersectPoint(Coordinate2 planePoint, Coordinate2 normal, Coordinate2 point, Coordinate2 direction) {
		return intersectRay(point, direction, planePoint, normal, false);
	}

	// angles and frames ------------------------------------------------------------------------------

	/** A value with a negative zero or a rounding rest below 1e-9 made 0. */
	public static double normalize(double value) {
		// This also turns -0.0 into 0.0, since its absolute value is 0.
		return Math.abs(value) < 1e-9 ? 0.0 : value;
	}

	/** An angle (radians) in degrees, for display. */
	public static double displayAngle(double radians) {
		return normalize(Math.toDegrees(rotationAngle(radians)));
	}

	/** An angle (radians) brought into (-pi, pi]. */
	public static double rotationAngle(double radians) {
		// IEEEremainder gives a value in [-pi, pi], and -pi is then moved to pi. For example,
		// 3pi/2 gives -pi/2, shown as -90.
		double a = Math.IEEEremainder(radians, 2 * Math.PI);
		return a <= -Math.PI ? a + 2 * Math.PI : a;
	}

	/** The up axis of the scene. */
	public static Normal defaultAxis() {
		return new Normal(0, 1, 0);
	}

	public static Vector3 axis() {
		return new Vector3(0, 1, 0);
	}

	/** The orientation of a camera looking straight down on the scene (along -y, with -z up in the image). */
	public static Matrix4d defaultOrientation() {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		m.rotX(-Math.PI / 2);
		return m;
	}

	/** The transform of a view at the eye looking along the direction, with the up vector. */
	public static Matrix compose(Coordinate2 eye, Coordinate2 up, Coordinate2 direction) {
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D();
		org.jogamp.vecmath.Point3d e = new org.jogamp.vecmath.Point3d(eye.x(), eye.y(), eye.z());
		org.jogamp.vecmath.Point3d c = new org.jogamp.vecmath.Point3d(eye.x() + direction.x(), eye.y() + direction.y(), eye.z() + direction.z());
		t.lookAt(e, c, new org.jogamp.vecmath.Vector3d(up.x(), up.y(), up.z()));
		// lookAt builds the world-to-eye transform. Inverting it gives the eye's placement in the
		// world.
		t.invert();
		Matrix m = new Matrix();
		t.get(m);
		return m;
	}
}
