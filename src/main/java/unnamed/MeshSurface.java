package unnamed;

import geometry.Vector3;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/** A plane polygon surface through its outline points (closed with the first point when asked). */
public class MeshSurface implements Surface {

	private final List<Vertex> points;

	public MeshSurface(List<Vertex> outline, boolean closed) {
		// A null outline gives an empty surface, which isValid rejects.
		this.points = new ArrayList<>(outline == null ? List.of() : outline);
		// A closed outline that repeats its first point at the end loses the repeat, so no edge
		// has zero length.
		if (closed && points.size() > 1 && points.get(0).equals(points.get(points.size() - 1)))
			points.remove(points.size() - 1);
	}

	@Override
	public boolean isValid() {
		// Three points are not enough: collinear points give no normal.
		return points.size() >= 3 && ListUtils.computeNormal(points) != null;
	}

	/** Distance to the polygon: to its plane inside the outline, else to the nearest edge. */
	@Override
	public double distance(double x, double y, double z) {
		Vector3 n = ListUtils.computeNormal(points);
		// A polygon without a plane is infinitely far from every point.
		if (n == null)
			return Double.POSITIVE_INFINITY;
		Vertex o = points.get(0);
		// h is the signed height over the plane, provided n has unit length. px, py, pz is then
		// the foot on the plane.
		double h = (x - o.x) * n.x + (y - o.y) * n.y + (z - o.z) * n.z;
		double px = x - h * n.x, py = y - h * n.y, pz = z - h * n.z;
		// Over the inside, the nearest point is the foot, at |h|.
		if (contains(px, py, pz, n))
			return Math.abs(h);
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < points.size(); i++) {
			// The modulo adds the closing edge from the last point back to the first.
			Vertex a = points.get(i), b = points.get((i + 1) % points.size());
			best = Math.min(best, segmentDistance(x, y, z, a, b));
		}
		return best;
	}

	/** Whether the box meets the polygon's bounds and holds points on both sides of its plane (or on it). */
	@Override
	public boolean intersects(BoundingBox box) {
		if (!BoundingBox.isValid(box) || !isValid())
			return false;
		BoundingBox own = new BoundingBox();
		own.include(points);
		if (!own.intersects(box))
			return false;
		Vector3 n = ListUtils.computeNormal(points);
		Vertex o = points.get(0);
		boolean below = false, above = false;
		// All eight corners are tested. A corner exactly on the plane counts for both sides, so a
		// box that only touches the plane intersects.
		for (int i = 0; i < 8; i++) {
			geometry.Vector32 c = box.getCorner(i, false);
			double h = (c.x - o.x) * n.x + (c.y - o.y) * n.y + (c.z - o.z) * n.z;
			below |= h <= 0;
			above |= h >= 0;
		}
		return below && above;
	}

	/** Whether the point (on the plane with the normal) lies inside the outline (winding test). */
	private boolean contains(double px, double py, double pz, Vector3 n) {
		double angle = 0;
		for (int i = 0; i < points.size(); i++) {
			Vertex a = points.get(i), b = points.get((i + 1) % points.size());
			Vector3 da = new Vector3(a.x - px, a.y - py, a.z - pz);
			Vector3 db = new Vector3(b.x - px, b.y - py, b.z - pz);
			Vector3 c = new Vector3();
			c.cross(da, db);
			// Each edge adds the signed angle it covers as seen from the point about n. The sum is
			// about ±2π inside and about 0 outside, and π splits the two.
			angle += Math.atan2(c.dot(n), da.dot(db));
		}
		return Math.abs(angle) > Math.PI;
	}

	private static double segmentDistance(double x, double y, double z, Vertex a, Vertex b) {
		double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
		double len = dx * dx + dy * dy + dz * dz;
		// t is the projection onto the edge, clamped to 0..1. A zero-length edge measures to a.
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy + (z - a.z) * dz) / len));
		double ex = a.x + t * dx - x, ey = a.y + t * dy - y, ez = a.z + t * dz - z;
		return Math.sqrt(ex * ex + ey * ey + ez * ez);
	}
}
