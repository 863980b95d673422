package unnamed;

import geometry.Vector32;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

import org.jogamp.vecmath.Matrix4d;

/**
 * Hit tests of a mouse position against scene points drawn in a view: points and edges are projected
 * to the screen (after the transform, when one is given) and the nearest one within the tolerance
 * (in pixels) wins.
 */
public final class HitTester {

	private HitTester() {
	}

	/**
	 * Works on a copy, so the transform never moves the caller's point; null when the point has no
	 * screen position.
	 */
	private static Point2D.Double screen(Vector32 p, Matrix4d transform, Query view) {
		if (p == null)
			return null;
		Vector32 q = new Vector32(p);
		if (transform != null)
			transform.transform(q);
		return IconLoader2.toScreen(view, q);
	}

	/** The index of the point nearest to (x, y) within the tolerance; -1 for none. */
	public static int pickNearest(int x, int y, List<Vector32> points, Matrix4d transform, Query view, double tolerance) {
		if (points == null)
			return -1;
		int best = -1;
		// Starting at the tolerance means nothing farther can win; with <=, a later point at the
		// same distance replaces an earlier one.
		double bestDistance = tolerance;
		for (int i = 0; i < points.size(); i++) {
			Point2D.Double s = screen(points.get(i), transform, view);
			if (s == null)
				continue;
			double d = s.distance(x, y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}

	public static int hitTest(int x, int y, List<Vector32> points, Matrix4d transform, Query view, double tolerance) {
		return pickNearest(x, y, points, transform, view, tolerance);
	}

	/** The screen distance of (x, y) to the scene point when within the tolerance; infinity otherwise. */
	public static double hitTest(int x, int y, double px, double py, double pz, Query view, double tolerance) {
		Point2D.Double s = IconLoader2.toScreen(view, new Vector32(px, py, pz));
		if (s == null)
			return Double.POSITIVE_INFINITY;
		double d = s.distance(x, y);
		// A miss gives infinity, so any real hit compares smaller.
		return d <= tolerance ? d : Double.POSITIVE_INFINITY;
	}

	/** The vertex of the outline nearest to (x, y) within the tolerance; -1 for none. */
	public static int findVertex(int x, int y, List<Vector32> points, Matrix4d transform, boolean closed, Query view, double tolerance) {
		return pickNearest(x, y, points, transform, view, tolerance);
	}

	/** The edge i (from point i to the next) of the closed outline nearest to (x, y) within the tolerance; -1 for none. */
	public static int findEdge(int x, int y, List<Vector32> points, Matrix4d transform, Query view, double tolerance) {
		// With fewer than two points there is no edge. The last edge wraps back to point 0: with
		// three points, edge 2 runs from point 2 to point 0.
		if (points == null || points.size() < 2)
			return -1;
		int best = -1;
		double bestDistance = tolerance;
		for (int i = 0; i < points.size(); i++) {
			Point2D.Double a = screen(points.get(i), transform, view), b = screen(points.get((i + 1) % points.size()), transform, view);
			if (a == null || b == null)
				continue;
			double d = Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
			if (d <= bestDistance) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
