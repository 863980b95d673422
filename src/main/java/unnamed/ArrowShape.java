/*
 * Draws an arrow on a screenshot from its first shown point to its second, with the head at the
 * second point. The stroke colour, fill colour and width are taken from the owner dialog when the
 * arrow is created. Hit testing uses the dialog's cursor area and transform.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** An arrow drawn on a screenshot: from the first point to the second, with its head there. */
public class ArrowShape extends PointElement {

	protected final ScreenshotDialog owner;
	protected final Color stroke;
	protected final Color fill;
	protected final int width;

	public ArrowShape(ScreenshotDialog owner) {
		super(2);
		this.owner = owner;
		// These values are copied here, so later changes to the dialog's settings do not restyle
		// this arrow.
		this.stroke = owner.getStrokeColor();
		this.fill = owner.getFillColor();
		this.width = owner.getStrokeWidth();
	}

	@Override
	public Tool2 getTool() {
		return Tool2.ARROWS;
	}

	@Override
	public boolean isUnderCursor() {
		return touches(owner.getCursorArea(), owner.transform);
	}

	/** Starts a graphics through the transform with the shape's line. */
	protected Graphics2D begin(Graphics g, AffineTransform transform, boolean selected) {
		// Drawing works on a copy of the graphics, so the transform, stroke and hints do not leak
		// into the caller's graphics; the copy is disposed at the end of draw.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (transform != null)
			g2.transform(transform);
		// A selected arrow is drawn 2 units wider; for example, width 3 is drawn at 5.
		g2.setStroke(new BasicStroke(selected ? width + 2 : width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		return g2;
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		List<Point2D> p = shownPoints();
		// With fewer than two points, as while the arrow is still being placed, nothing is drawn.
		if (p.size() < 2)
			return;
		Point2D a = p.get(0);
		Point2D b = p.get(1);
		Graphics2D g2 = begin(g, transform, selected);
		g2.setColor(stroke);
		double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
		// The head grows with the line width; for example, width 2 gives a head length of 14.
		double head = 4.0 * width + 6;
		Path2D line = new Path2D.Double();
		line.moveTo(a.getX(), a.getY());
		line.lineTo(b.getX(), b.getY());
		// The two barbs run back from the tip at 30 degrees on either side of the line's
		// direction.
		line.moveTo(b.getX() - head * Math.cos(angle - Math.PI / 6), b.getY() - head * Math.sin(angle - Math.PI / 6));
		line.lineTo(b.getX(), b.getY());
		line.lineTo(b.getX() - head * Math.cos(angle + Math.PI / 6), b.getY() - head * Math.sin(angle + Math.PI / 6));
		g2.draw(line);
		g2.dispose();
	}
}
