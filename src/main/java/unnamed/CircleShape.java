/*
 * Builds square bounds from the first two shown points, the first as centre and its distance to
 * the second as radius, then fills and outlines the ellipse framed by them.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** A circle drawn on a screenshot: its centre, then a point on it. */
public class CircleShape extends ArrowShape {

	public CircleShape(ScreenshotDialog owner) {
		super(owner);
	}

	@Override
	public Tool2 getTool() {
		return Tool2.CIRCLES;
	}

	@Override
	protected Rectangle2D bounds() {
		List<Point2D> p = shownPoints();
		if (p.size() < 2)
			return super.bounds();
		// With centre (10, 10) and second point (13, 14), r is 5 and the bounds are (5, 5, 10,
		// 10).
		double r = p.get(0).distance(p.get(1));
		return new Rectangle2D.Double(p.get(0).getX() - r, p.get(0).getY() - r, 2 * r, 2 * r);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		// Nothing is drawn until both points exist.
		if (shownPoints().size() < 2)
			return;
		Ellipse2D circle = new Ellipse2D.Double();
		circle.setFrame(bounds());
		Graphics2D g2 = begin(g, transform, selected);
		g2.setColor(fill);
		g2.fill(circle);
		g2.setColor(stroke);
		g2.draw(circle);
		g2.dispose();
	}
}
