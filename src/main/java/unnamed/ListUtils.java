package unnamed;

import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/** Helpers over point lists: mean, path length, normal of a polygon and reversed order. */
public final class ListUtils {

	private ListUtils() {
	}

	/** The mean of the points; null for none. */
	public static Vector32 average(List<Vertex> points) {
		return PointUtils.centroid(points);
	}

	/** The length of the path through the points in order. */
	public static double pathLength(List<Vertex> points) {
		double length = 0;
		// Fewer than two points give 0.
		for (int i = 1; i < points.size(); i++)
			length += points.get(i - 1).distance(points.get(i));
		return length;
	}

	/** The unit normal of the polygon (Newell's method); null when it has no area. */
	public static Vector3 computeNormal(List<Vertex> points) {
		if (points == null || points.size() < 3)
			return null;
		double nx = 0, ny = 0, nz = 0;
		for (int i = 0; i < points.size(); i++) {
			// The last point pairs with the first, closing the polygon.
			Vertex a = points.get(i), b = points.get((i + 1) % points.size());
			nx += (a.y - b.y) * (a.z + b.z);
			ny += (a.z - b.z) * (a.x + b.x);
			// For (0,0,0), (1,0,0), (0,1,0) the sums give (0,0,1), which is twice the area 0.5;
			// counter-clockwise order points along +z.
			nz += (a.x - b.x) * (a.y + b.y);
		}
		Vector3 n = new Vector3(nx, ny, nz);
		// Collinear or coincident points give a near-zero vector, which is returned as null.
		if (n.length() < 1e-12)
			return null;
		n.normalize();
		return n;
	}

	/** The points in reverse order around the polygon, the point at index start kept first. */
	public static List<Vertex> reverse(List<Vertex> points, int start) {
		List<Vertex> out = new ArrayList<>(points.size());
		int n = points.size();
		for (int i = 0; i < n; i++)
			out.add(points.get(((start - i) % n + n) % n));
		return out;
	}
}
