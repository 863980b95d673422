package unnamed;

import geometry.Coordinate2;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

/**
 * Line and axis helpers of the overlays and the edit guides: dot and cross products, distances of points
 * and lines, projections onto lines and planes, and the alignment of points to the axes of a view.
 */
public final class AxisTransform {

	private AxisTransform() {
	}

	public static double dot(Coordinate2 a, Coordinate2 b) {
		return Bounds.dot(a, b);
	}

	public static double dotComponents(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	public static Vector3 cross(Coordinate2 a, Coordinate2 b) {
		return new Vector3(Bounds.cross(a, b));
	}

	public static double distance(Coordinate2 a, Coordinate2 b) {
		return Bounds.distance(a, b);
	}

	public static Vertex midpoint(Vertex a, Vertex b) {
		return Bounds.midpoint(a, b);
	}

	public static Vector32 midpoint(Vector32 a, Vector32 b) {
		// The casts make the call resolve to the Coordinate2 overload of Bounds.midpoint.
		return Bounds.midpoint((Coordinate2) a, (Coordinate2) b);
	}

	/** The unit vector from a to b; null when they coincide. */
	public static Normal direction(Coordinate2 a, Coordinate2 b) {
		return Bounds.direction(a, b);
	}

	/** The vector from a to b; null when they coincide. */
	public static Vector3 difference(Coordinate2 a, Coordinate2 b) {
		Vector3 d = Bounds.difference(a, b);
		// Only an exactly zero length gives null; a tiny nonzero difference is returned as is.
		return d.lengthSquared() == 0 ? null : d;
	}

	/** The vector from (ax, ay, az) to (bx, by, bz); null when the points coincide. */
	public static Vector3 vectorBetween(double ax, double ay, double az, double bx, double by, double bz) {
		Vector3 d = new Vector3(bx - ax, by - ay, bz - az);
		return d.lengthSquared() == 0 ? null : d;
	}

	/** The vector from a to b. */
	public static Vector3 offset(Coordinate2 a, Coordinate2 b) {
		return Bounds.difference(a, b);
	}

	/** The point moved along the vector by the factor. */
	public static Vector32 offset(Coordinate2 point, Coordinate2 v, double factor) {
		return Bounds.offsetPoint(point, v, factor);
	}

	/**
	 * The point moves by distance times the direction as given, so this is a true distance only
	 * for a unit direction.
	 */
	public static Vector32 translate(Coordinate2 point, Coordinate2 direction, double distance) {
		return Bounds.offsetPoint(point, direction, distance);
	}

	public static Normal defaultXAxis() {
		return new Normal(1, 0, 0);
	}

	public static Normal defaultYAxis() {
		return new Normal(0, 1, 0);
	}

	public static Normal defaultZAxis() {
		return new Normal(0, 0, 1);
	}

	// lines ------------------------------------------------------------------------------------------

	/** The point of the line through linePoint along direction nearest to the point. */
	public static Vector32 projectOntoLine(Coordinate2 point, Coordinate2 linePoint, Coordinate2 direction, boolean clampToStart) {
		// A zero direction makes the line just its point, which is then the nearest point.
		double dd = Bounds.dot(direction, direction);
		if (dd == 0)
			return new Vector32(linePoint.x(), linePoint.y(), linePoint.z());
		// t is measured along the unnormalised direction: point (2,3,0), linePoint (0,0,0) and
		// direction (2,0,0) give dd 4, t 1 and the point (2,0,0).
		double t = ((point.x() - linePoint.x()) * direction.x() + (point.y() - linePoint.y()) * direction.y()
				+ (point.z() - linePoint.z()) * direction.z()) / dd;
		// With clamping the line becomes a ray from linePoint; points behind it map to linePoint.
		if (clampToStart && t < 0)
			t = 0;
		return Bounds.offsetPoint(linePoint, direction, t);
	}

	public static double distanceToLine(Coordinate2 point, Coordinate2 linePoint, Coordinate2 direction) {
		// Unclamped, so this is the distance to the infinite line.
		return Bounds.distance(point, projectOntoLine(point, linePoint, direction, false));
	}

	/** Whether the directions are parallel (or opposite) within the angle tolerance (radians); with oriented set, opposite ones are not. */
	public static boolean isParallel(Coordinate2 a, Coordinate2 b, double angleTolerance, boolean oriented) {
		double la = Math.sqrt(Bounds.dot(a, a)), lb = Math.sqrt(Bounds.dot(b, b));
		// A zero vector counts as parallel to any direction.
		if (la == 0 || lb == 0)
			return true;
		double cos = Bounds.dot(a, b) / (la * lb);
		// Folding the sign makes opposite directions count as parallel.
		if (!oriented)
			cos = Math.abs(cos);
		// Rounding can push the cosine just past ±1, where acos gives NaN; the clamp keeps it in
		// range.
		return Math.acos(Math.max(-1, Math.min(1, cos))) <= angleTolerance;
	}

	/**
	 * The point of the first line nearest to the second (where they cross when they meet); for parallel
	 * lines the first line's point, or null when asked to refuse them.
	 */
	public static Vector32 intersectLines(Coordinate2 p1, Coordinate2 d1, Coordinate2 p2, Coordinate2 d2, boolean refuseParallel) {
		double a = Bounds.dot(d1, d1), b = Bounds.dot(d1, d2), c = Bounds.dot(d2, d2);
		Vector3 w = Bounds.difference(p2, p1);
		double d = Bounds.dot(d1, w), e = Bounds.dot(d2, w);
		double denom = a * c - b * b;
		// The threshold is absolute, so it depends on the lengths of d1 and d2 as well as on their
		// angle.
		if (Math.abs(denom) < 1e-12 || a == 0)
			return refuseParallel ? null : new Vector32(p1.x(), p1.y(), p1.z());
		// For p1 (0,0,0), d1 (1,0,0), p2 (2,0,1), d2 (0,1,0): a 1, b 0, c 1, d -2, e 0, so s is 2
		// and the point is (2,0,0).
		double s = (b * e - c * d) / denom;
		return Bounds.offsetPoint(p1, d1, s);
	}

	/** The distance of two lines. */
	public static double lineDistance(Coordinate2 p1, Coordinate2 d1, Coordinate2 p2, Coordinate2 d2) {
		// For parallel lines this is p1, whose distance to the second line is then the distance of
		// the lines.
		Vector32 onFirst = intersectLines(p1, d1, p2, d2, false);
		return distanceToLine(onFirst, p2, d2);
	}

	/** Where the line through point along direction meets the plane through planePoint with the normal; the point itself for a parallel line. */
	public static Vector32 intersect(Coordinate2 point, Coordinate2 direction, Coordinate2 planePoint, Coordinate2 normal) {
		Vector32 r = Bounds.intersectRay(point, direction, planePoint, normal, false);
		// Without a meeting point the line's own point is returned.
		return r != null ? r : new Vector32(point.x(), point.y(), point.z());
	}

	// axis snapping ----------------------------------------------------------------------------------

	/** The point of the line (origin, originAxis) nearest to the line (point, pointAxis); for parallel lines the point projected onto it. */
	public static Vector32 alignToAxis(Coordinate2 point, Coordinate2 pointAxis, Coordinate2 origin, Coordinate2 originAxis) {
		// Near-parallel axes would make the line intersection unstable; opposite axes are included
		// because orientation is ignored.
		if (isParallel(pointAxis, originAxis, 1e-9, false))
			return projectOntoLine(point, origin, originAxis, false);
		// The origin line comes first, so the result lies on the origin's axis.
		return intersectLines(origin, originAxis, point, pointAxis, false);
	}

	public static Vector32 alignPointToAxis(Coordinate2 point, Coordinate2 pointAxis, Coordinate2 origin, Coordinate2 originAxis) {
		return alignToAxis(point, pointAxis, origin, originAxis);
	}

	/** How far the line from p to q turns away from the axis: the sine of the angle between them (0 when along it). */
	public static double axisDeviation(double px, double py, double pz, double qx, double qy, double qz, double ax, double ay, double az) {
		Vector3 d = new Vector3(qx - px, qy - py, qz - pz);
		Vector3 a = new Vector3(ax, ay, az);
		double ld = d.length(), la = a.length();
		if (ld == 0 || la == 0)
			return 0;
		Vector3 c = new Vector3();
		c.cross(d, a);
		// |d × a| = |d||a| sin θ, so the result lies in [0, 1]: d (1,1,0) against a (1,0,0) gives
		// 1/√2 ≈ 0.707, i.e. 45°. A line running backwards along the axis also gives 0.
		return c.length() / (ld * la);
	}

	/** The point moved along the axis into the plane through onPlane that is normal to the axis. */
	public static Vertex projectAlongAxis(Coordinate2 point, Coordinate2 onPlane, Coordinate2 axis, boolean normalizeAxis) {
		double aa = Bounds.dot(axis, axis);
		// A zero axis leaves the point where it is.
		if (aa == 0)
			return new Vertex((float) point.x(), (float) point.y(), (float) point.z());
		// For point (1,2,5), onPlane (0,0,1) and axis (0,0,2): aa 4, t 2, giving (1,2,1); the
		// result is rounded to float.
		double t = ((point.x() - onPlane.x()) * axis.x() + (point.y() - onPlane.y()) * axis.y() + (point.z() - onPlane.z()) * axis.z()) / aa;
		return new Vertex((float) (point.x() - t * axis.x()), (float) (point.y() - t * axis.y()), (float) (point.z() - t * axis.z()));
	}
}
