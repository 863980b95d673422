package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import geometry.Point2;

/**
 * An element made of placed points: a point of a drawn curve, or the base of the shapes drawn on a
 * screenshot, which take their points one click at a time (the next one follows the mouse until it is
 * placed).
 */
public class PointElement implements Element2, Element3 {

	protected final List<Point2D> points = new ArrayList<>();
	protected Point2D live;
	/**
	 * The number of points that finishes the shape; a curve point needs 1 and is finished as soon
	 * as it is made.
	 */
	private final int needed;
	private final Point2 position;

	/** A point of a curve. */
	public PointElement(Point2 position) {
		this(1, position);
	}

	/** A shape that takes that many points. */
	protected PointElement(int needed) {
		this(needed, null);
	}

	private PointElement(int needed, Point2 position) {
		this.needed = needed;
		this.position = position;
		if (position != null)
			points.add(new Point2D.Double(position.x, position.y));
	}

	@Override
	public float getX() {
		// Uses the position first, else the first placed point, else 0.
		return position != null ? (float) position.x : points.isEmpty() ? 0f : (float) points.get(0).getX();
	}

	@Override
	public float getY() {
		return position != null ? (float) position.y : points.isEmpty() ? 0f : (float) points.get(0).getY();
	}

	@Override
	public float getZ() {
		return position != null ? (float) position.z : 0f;
	}

	@Override
	public String getKey() {
		return null;
	}

	/** Follows the mouse (image coordinates) until the next point is placed. */
	public void followMouse(Point2D mouse) {
		live = mouse;
	}

	/** Places the next point. */
	public void placePoint(Point2D point) {
		// Points beyond the number needed are ignored; the live point is dropped in either case.
		if (!isFinished())
			points.add(point);
		live = null;
	}

	/** Edits the shape again: its last point follows the mouse. */
	@Override
	public void resumeEditing() {
		// Removing the last point leaves the shape unfinished, so it follows the mouse again.
		if (isFinished() && !points.isEmpty())
			points.remove(points.size() - 1);
	}

	@Override
	public boolean isFinished() {
		return points.size() >= needed;
	}

	@Override
	public int getCursorType() {
		return isFinished() ? Cursor.DEFAULT_CURSOR : Cursor.CROSSHAIR_CURSOR;
	}

	/** The placed points, and the one following the mouse. */
	protected List<Point2D> shownPoints() {
		List<Point2D> list = new ArrayList<>(points);
		// The live point is shown only while the shape is unfinished.
		if (!isFinished() && live != null)
			list.add(live);
		return list;
	}

	/** The box around the points (image coordinates); null without points. */
	protected Rectangle2D bounds() {
		Rectangle2D r = null;
		for (Point2D p : shownPoints()) {
			if (r == null)
				r = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
			else
				r.add(p);
		}
		return r;
	}

	/** Whether the area (screen coordinates) touches the shape drawn through the transform. */
	protected boolean touches(Rectangle2D area, AffineTransform transform) {
		Rectangle2D r = bounds();
		if (area == null || r == null)
			return false;
		Rectangle2D screen = transform == null ? r : transform.createTransformedShape(r).getBounds2D();
		// Grown by one pixel, because a single point's box has zero size and would never
		// intersect.
		screen.add(screen.getMaxX() + 1, screen.getMaxY() + 1);
		return screen.intersects(area);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		// Draws on a copy, so the transform does not stay on the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		if (transform != null)
			g2.transform(transform);
		for (Point2D p : shownPoints())
			g2.fillOval((int) p.getX() - 2, (int) p.getY() - 2, 5, 5);
		g2.dispose();
	}
}
