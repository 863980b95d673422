/*
 * Reuses ArrowShape's points, bounds and colours; the fill comes before the stroke so the outline
 * stays visible over the filled area.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/** A rectangle drawn on a screenshot between two corners: filled, then outlined. */
public class RectangleShape extends ArrowShape {

	public RectangleShape(ScreenshotDialog owner) {
		super(owner);
	}

	@Override
	public Tool2 getTool() {
		return Tool2.RECTANGLES;
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		Rectangle2D r = bounds();
		// Nothing is drawn until bounds exist and at least two points are shown.
		if (r == null || shownPoints().size() < 2)
			return;
		Graphics2D g2 = begin(g, transform, selected);
		g2.setColor(fill);
		g2.fill(r);
		g2.setColor(stroke);
		g2.draw(r);
		g2.dispose();
	}
}
