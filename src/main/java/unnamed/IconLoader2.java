package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icons from resource URLs, scaled to a size. */
public final class IconLoader2 {

	private IconLoader2() {
	}

	/** The image at the URL scaled to size x size; null when there is no URL. */
	public static ImageIcon loadScaledIcon(URL url, int size) {
		if (url == null)
			return null;
		Image image = new ImageIcon(url).getImage();
		// Always scaled, even when the image already has the size.
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static ImageIcon load(URL url, int size) {
		return loadScaledIcon(url, size);
	}

	// drawing of scene points over a view ---------------------------------------------------------

	/** Where a scene point (world frame) appears in the view, in pixels; null behind the eye or without a view. */
	public static java.awt.geom.Point2D.Double toScreen(Query view, geometry.Coordinate2 p) {
		if (view == null || p == null)
			return null;
		geometry.Vector3 eye = new geometry.Vector3(), up = new geometry.Vector3();
		geometry.Vector32 center = new geometry.Vector32();
		view.getCamera(eye, center, up, null);
		geometry.Vector3 f = new geometry.Vector3(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		// Eye and centre on the same spot give no view direction.
		if (f.lengthSquared() == 0)
			return null;
		f.normalize();
		geometry.Vector3 r = new geometry.Vector3();
		// r, f and u make the camera frame: right, forward and up. An up parallel to the view
		// leaves r zero, and no frame can be built.
		r.cross(f, up);
		if (r.lengthSquared() == 0)
			return null;
		r.normalize();
		geometry.Vector3 u = new geometry.Vector3();
		// u is rebuilt from r and f, so it is at right angles to the view even when the given up
		// is not.
		u.cross(r, f);
		geometry.Vector3 d = new geometry.Vector3(p.x() - eye.x, p.y() - eye.y, p.z() - eye.z);
		double z = d.dot(f);
		// Points on or behind the eye plane have no screen position; the small margin also keeps a
		// near-zero depth out of the division.
		if (z <= 1e-9)
			return null;
		// Sizes are at least 1, so a view not yet laid out still gives a finite result.
		int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
		// The field of view is the horizontal one: t is the half-width at depth 1, and the
		// half-height is t*h/w.
		double t = Math.tan(Math.toRadians(view.getFieldOfView()) / 2);
		// E.g. w=800, h=600, a 90 degree field (t=1): a point 2 ahead and 1 to the right gives
		// sx=0.5, so x=600.
		double sx = d.dot(r) / (z * t);
		double sy = d.dot(u) / (z * t * h / w);
		// The -1..1 range maps to pixels with y flipped, since screen y grows downward; (0, 0)
		// lands on the view centre (w/2, h/2).
		return new java.awt.geom.Point2D.Double((sx + 1) * w / 2, (1 - sy) * h / 2);
	}

	/** A line between two scene points, width pixels wide (at least one). */
	public static void drawLine(geometry.Coordinate2 a, geometry.Coordinate2 b, double width, java.awt.Color color, Query view, java.awt.Graphics2D g) {
		java.awt.geom.Point2D.Double pa = toScreen(view, a), pb = toScreen(view, b);
		if (pa == null || pb == null || g == null)
			return;
		// Drawn on a copy, so colour and stroke changes do not carry over into the caller's
		// graphics.
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		g2.setColor(color);
		g2.setStroke(new java.awt.BasicStroke((float) Math.max(1.0, width)));
		g2.draw(new java.awt.geom.Line2D.Double(pa, pb));
		g2.dispose();
	}

	/** A round point of size pixels at a scene point: filled and/or bordered, drawn with the composite. */
	public static void drawPoint(geometry.Coordinate2 p, int size, Query view, java.awt.Graphics2D g, java.awt.Color fill,
			java.awt.Color border, boolean filled, boolean bordered, java.awt.Composite composite) {
		drawShape(p, size, view, g, fill, border, filled, bordered, composite, true);
	}

	/** A point, round or (round false) square. */
	public static void drawPoint(geometry.Coordinate2 p, int size, Query view, java.awt.Graphics2D g, java.awt.Color fill,
			java.awt.Color border, boolean filled, boolean bordered, java.awt.Composite composite, boolean round) {
		drawShape(p, size, view, g, fill, border, filled, bordered, composite, round);
	}

	/** A square marker of size pixels at a scene point. */
	public static void drawMarker(geometry.Coordinate2 p, int size, Query view, java.awt.Graphics2D g, java.awt.Color fill,
			java.awt.Color border, boolean filled, boolean bordered, java.awt.Composite composite) {
		drawShape(p, size, view, g, fill, border, filled, bordered, composite, false);
	}

	/** A handle (a square of the size in pixels) at a scene point; the second point, when given, is where it points to. */
	public static void drawHandle(geometry.Coordinate2 p, geometry.Coordinate2 towards, int size, java.awt.Color color, Query view, java.awt.Graphics2D g) {
		if (towards != null)
			drawLine(p, towards, 1, color, view, g);
		// Always a square, filled in the colour and bordered in black.
		drawShape(p, size, view, g, color, java.awt.Color.BLACK, true, true, null, false);
	}

	/** A hotspot at a scene point: a ring (style 0) or a filled dot (other styles). */
	public static void drawHotspot(geometry.Coordinate2 p, geometry.Coordinate2 towards, int style, java.awt.Color color, Query view, java.awt.Graphics2D g) {
		if (towards != null)
			drawLine(p, towards, 1, color, view, g);
		// A fixed 10-pixel round shape, bordered in the same colour; style 0 leaves it unfilled.
		drawShape(p, 10, view, g, color, color, style != 0, true, null, true);
	}

	/** An icon centred on a scene point, on a disc of size pixels in the fill colour bordered in the border colour. */
	public static void drawIcon(javax.swing.Icon icon, int size, Query view, java.awt.Graphics2D g, java.awt.Color fill,
			java.awt.Color border, boolean filled, boolean bordered, java.awt.Composite composite) {
		drawIconAt(icon, null, size, view, g, fill, border, filled, bordered, composite);
	}

	/** An icon centred on a scene point (the view's centre when none is given). */
	public static void drawIconAt(javax.swing.Icon icon, geometry.Coordinate2 p, int size, Query view, java.awt.Graphics2D g,
			java.awt.Color fill, java.awt.Color border, boolean filled, boolean bordered, java.awt.Composite composite) {
		if (g == null || view == null)
			return;
		// With no point the icon sits at the view's centre; a point that cannot be projected draws
		// nothing.
		java.awt.geom.Point2D.Double c = p != null ? toScreen(view, p) : new java.awt.geom.Point2D.Double(view.getWidth() / 2.0, view.getHeight() / 2.0);
		if (c == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		if (composite != null)
			g2.setComposite(composite);
		java.awt.geom.Ellipse2D.Double disc = new java.awt.geom.Ellipse2D.Double(c.x - size / 2.0, c.y - size / 2.0, size, size);
		if (filled && fill != null) {
			g2.setColor(fill);
			g2.fill(disc);
		}
		if (bordered && border != null) {
			g2.setColor(border);
			g2.draw(disc);
		}
		if (icon != null)
			icon.paintIcon(null, g2, (int) (c.x - icon.getIconWidth() / 2.0), (int) (c.y - icon.getIconHeight() / 2.0));
		g2.dispose();
	}

	private static void drawShape(geometry.Coordinate2 p, int size, Query view, java.awt.Graphics2D g, java.awt.Color fill,
			java.awt.Color border, boolean filled, boolean bordered, java.awt.Composite composite, boolean round) {
		java.awt.geom.Point2D.Double c = toScreen(view, p);
		if (c == null || g == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		if (composite != null)
			g2.setComposite(composite);
		java.awt.geom.RectangularShape s = round ? new java.awt.geom.Ellipse2D.Double(c.x - size / 2.0, c.y - size / 2.0, size, size)
				: new java.awt.geom.Rectangle2D.Double(c.x - size / 2.0, c.y - size / 2.0, size, size);
		if (filled && fill != null) {
			g2.setColor(fill);
			g2.fill(s);
		}
		if (bordered && border != null) {
			g2.setColor(border);
			g2.draw(s);
		}
		g2.dispose();
	}

	/** The screen point (x, y) in the coordinates the transform maps to the screen; the point itself when the transform cannot be inverted. */
	public static FloatPoint inverseTransform(double x, double y, java.awt.geom.AffineTransform transform) {
		try {
			// Going from the screen back to the transform's source coordinates needs the inverse.
			java.awt.geom.Point2D p = transform.inverseTransform(new java.awt.geom.Point2D.Double(x, y), null);
			return new FloatPoint((float) p.getX(), (float) p.getY());
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			// A transform that cannot be inverted (e.g. zero scale) leaves the point as it was
			// instead of failing.
			return new FloatPoint((float) x, (float) y);
		}
	}

	/** The point mapped by the transform. */
	public static FloatPoint transformPoint(FloatPoint point, java.awt.geom.AffineTransform transform) {
		// Computed in double and narrowed back to float.
		java.awt.geom.Point2D p = transform.transform(new java.awt.geom.Point2D.Double(point.x, point.y), null);
		return new FloatPoint((float) p.getX(), (float) p.getY());
	}
}
