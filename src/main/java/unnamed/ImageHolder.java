package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.jogamp.vecmath.Tuple2f;

/**
 * A marked point on an image of a map panel or a gallery page (e.g. the seam of an image pair): its image,
 * its position (the centre of the mark) in image coordinates, and whether it is selected or highlighted. It draws itself
 * as a ring and tells whether a point hits it.
 */
public class ImageHolder {

	private BufferedImage image;
	private FloatPoint position;
	private boolean selected;
	private boolean highlighted;

	public ImageHolder(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public FloatPoint getPosition() {
		return position;
	}

	public void setPosition(Tuple2f position) {
		this.position = position == null ? null : new FloatPoint(position);
	}

	public void setLocation(FloatPoint location) {
		setPosition(location);
	}

	/** The marked point (the centre of the mark): the position. */
	public FloatPoint getCenter() {
		return position;
	}

	public void setCenter(FloatPoint center) {
		setPosition(center);
	}

	/** The center at a pixel. */
	public void setCenter(geometry.Point2i center) {
		this.position = center == null ? null : new FloatPoint(center.x, center.y);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/**
	 * With draw, paints the mark (a ring of the radius, in screen pixels) where the transform puts its
	 * position; returns whether the point (in image coordinates) is within the radius of the position.
	 */
	public boolean render(boolean draw, FloatPoint point, Graphics2D g, double radius, AffineTransform transform) {
		// Without a position there is nothing to draw and nothing to hit.
		if (position == null)
			return false;
		if (draw && g != null) {
			// Only the position goes through the transform; the ring itself is drawn in screen
			// pixels.
			Point2D screen = transform.transform(new Point2D.Double(position.x, position.y), null);
			Graphics2D g2 = (Graphics2D) g.create();
			// Reset to identity on the copy, so the stroke and ring size stay in device pixels
			// whatever the caller's transform.
			g2.setTransform(new AffineTransform());
			g2.setStroke(new BasicStroke(2f));
			// Selected takes precedence over highlighted; neither gives yellow.
			g2.setColor(selected ? Color.RED : highlighted ? Color.ORANGE : Color.YELLOW);
			int r = (int) Math.round(radius);
			g2.drawOval((int) screen.getX() - r, (int) screen.getY() - r, 2 * r, 2 * r);
			g2.dispose();
		}
		// The hit test runs whether or not the mark is drawn; a null point never hits.
		return point != null && position.distance(point) <= radius;
	}
}
