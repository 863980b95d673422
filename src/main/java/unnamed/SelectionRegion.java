package unnamed;

import geometry.Vector32;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.List;

/**
 * A selection region drawn over a view: a polygon of screen positions. Scene points are tested by their
 * place on the screen.
 */
public class SelectionRegion {

	private final Query view;
	private final Path2D.Double region = new Path2D.Double();

	/** The region of the screen polygon (x, y pairs) in the view. */
	public SelectionRegion(Query view, double[] xy) {
		this.view = view;
		// The array is read in x, y pairs; a trailing odd value is ignored. The first pair starts
		// the path.
		for (int i = 0; i + 1 < xy.length; i += 2)
			if (i == 0)
				region.moveTo(xy[i], xy[i + 1]);
			else
				region.lineTo(xy[i], xy[i + 1]);
		region.closePath();
	}

	public boolean contains(Vector32 p) {
		java.awt.geom.Point2D.Double s = IconLoader2.toScreen(view, p);
		// A point with no screen position is never inside.
		return s != null && region.contains(s);
	}

	/** Whether the polygon of scene points (closed when asked) meets the region. */
	public boolean intersectsPolygon(List<Vector32> points, boolean closed) {
		if (points == null || points.isEmpty())
			return false;
		Path2D.Double shape = new Path2D.Double();
		boolean first = true;
		for (Vector32 p : points) {
			java.awt.geom.Point2D.Double s = IconLoader2.toScreen(view, p);
			// Points with no screen position are skipped, and the shape joins the points on either
			// side.
			if (s == null)
				continue;
			if (first)
				shape.moveTo(s.x, s.y);
			else
				shape.lineTo(s.x, s.y);
			first = false;
		}
		// No point had a screen position.
		if (first)
			return false;
		// The area test catches a region lying wholly inside the polygon, which the edge tests
		// below would miss.
		if (closed) {
			shape.closePath();
			java.awt.geom.Area a = new java.awt.geom.Area(shape);
			a.intersect(new java.awt.geom.Area(region));
			if (!a.isEmpty())
				return true;
		}
		// Edges are tested in list order, from the first point to the last.
		for (int i = 0; i + 1 < points.size(); i++)
			if (intersectsSegment(points.get(i), points.get(i + 1)))
				return true;
		return false;
	}

	/** Whether the segment between two scene points meets the region. */
	public boolean intersectsSegment(Vector32 a, Vector32 b) {
		java.awt.geom.Point2D.Double sa = IconLoader2.toScreen(view, a), sb = IconLoader2.toScreen(view, b);
		if (sa == null || sb == null)
			return false;
		// If either end lies inside, the segment meets the region; otherwise each edge is tested
		// for a crossing.
		if (region.contains(sa) || region.contains(sb))
			return true;
		java.awt.geom.PathIterator it = region.getPathIterator(null);
		// Six slots hold the most coordinates any path segment type returns.
		double[] c = new double[6];
		double startX = 0, startY = 0, lastX = 0, lastY = 0;
		while (!it.isDone()) {
			int type = it.currentSegment(c);
			if (type == java.awt.geom.PathIterator.SEG_MOVETO) {
				startX = lastX = c[0];
				startY = lastY = c[1];
			} else {
				// SEG_CLOSE carries no coordinates; its edge runs back to the start of the
				// subpath.
				double x = type == java.awt.geom.PathIterator.SEG_CLOSE ? startX : c[0];
				double y = type == java.awt.geom.PathIterator.SEG_CLOSE ? startY : c[1];
				// Ends that only touch an edge count as crossing it.
				if (Line2D.linesIntersect(lastX, lastY, x, y, sa.x, sa.y, sb.x, sb.y))
					return true;
				lastX = x;
				lastY = y;
			}
			it.next();
		}
		return false;
	}
}
