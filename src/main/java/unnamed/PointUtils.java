package unnamed;

import geometry.Axis2;
import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Point set helpers: the centroid of points and the convex hull of a plane polygon. */
public final class PointUtils {

	private PointUtils() {
	}

	/** The mean of the points; null for none. */
	public static Vector32 centroid(List<Vertex> points) {
		if (points == null || points.isEmpty())
			return null;
		double x = 0, y = 0, z = 0;
		int n = 0;
		for (Vertex v : points) {
			if (v == null)
				continue;
			x += v.x;
			y += v.y;
			z += v.z;
			n++;
		}
		// Null points are skipped and not counted in n; a list of only nulls gives null.
		return n == 0 ? null : new Vector32(x / n, y / n, z / n);
	}

	/** The convex hull of the points, counter-clockwise (Andrew's monotone chain). */
	public static List<Axis2> hull(List<Axis2> points) {
		List<Axis2> sorted = new ArrayList<>(points);
		sorted.sort(Comparator.<Axis2>comparingDouble(p -> p.x).thenComparingDouble(p -> p.y));
		// Fewer than three points come back sorted, with no hull computed.
		if (sorted.size() < 3)
			return sorted;
		List<Axis2> hull = new ArrayList<>();
		for (int pass = 0; pass < 2; pass++) {
			int start = hull.size();
			for (Axis2 p : sorted) {
				// Using <= 0 also drops collinear points, so the hull keeps only its corners.
				while (hull.size() >= start + 2 && cross(hull.get(hull.size() - 2), hull.get(hull.size() - 1), p) <= 0)
					hull.remove(hull.size() - 1);
				hull.add(p);
			}
			// The last point of each pass is the first point of the next, so it is removed here.
			hull.remove(hull.size() - 1);
			// The second pass builds the other chain over the reversed order.
			java.util.Collections.reverse(sorted);
		}
		return hull;
	}

	private static double cross(Axis2 o, Axis2 a, Axis2 b) {
		return (a.x - o.x) * (b.y - o.y) - (a.y - o.y) * (b.x - o.x);
	}
}
