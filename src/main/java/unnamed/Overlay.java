package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/** What a map panel draws under its image, in the panel's image coordinates. */
public interface Overlay {

	void draw(Graphics2D g, AffineTransform transform);
}
