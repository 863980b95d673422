/*
 * Painter tied to one Viewer: it accepts only that viewer and draws the placeholder tile's image
 * at (10, 10), returning false from paint in every case.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ImageOverlay implements Painter {

	public ImageOverlay(Viewer target) {
		this.target = target;
	}

	@Override
	public boolean paint(Graphics2D g, RenderContext context, Viewer viewer) {
		if (this.target == null)
			return false;

		BufferedImage image = Tile.placeholder.getImage();
		if (image != null) {
			g.drawImage(image, 10, 10, null);
		}

		return false;
	}

	@Override
	public boolean accepts(Viewer viewer) {
		if (viewer == this.target) {
			return true;
		}
		return false;
	}

	private Viewer target;
}
