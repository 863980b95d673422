package unnamed;

import geometry.Axis2;
import geometry.Vector32;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the marked cells of a shape's texture image and places them in the scene: the image is cut
 * into square cells (gridSize is the cell width as a share of the image width); a cell counts when its
 * mean brightness reaches the tolerance (0..1). Its centre is mapped onto the frame's plane, the image
 * covering the size given (centred) or starting at the given midpoint offset.
 */
public final class TextureProjector {

	private TextureProjector() {
	}

	/** The image covers size (width, height) of the frame's plane, centred on its origin. */
	public static List<Vector32> projectTexture(BufferedImage image, double gridSize, Camera frame, double tolerance, Object options, Axis2 size, Object mask) {
		if (image == null || frame == null || size == null)
			return null;
		// Centred: u starts at -width/2 and v at -height/2.
		return project(image, gridSize, frame, tolerance, size.x, size.y, -size.x / 2, -size.y / 2);
	}

	/** The image covers twice the midpoint offsets, from -midX, -midY on. */
	public static List<Vector32> projectTexture(BufferedImage image, double gridSize, Camera frame, double tolerance, Object options, double midX, double midY) {
		if (image == null || frame == null)
			return null;
		double width = 2 * midX;
		// A non-positive midY takes the height from the image's aspect ratio, e.g. midX 5 on a
		// 200x100 image gives width 10 and height 5. Math.max keeps a zero-width image from
		// dividing by zero.
		double height = midY > 0 ? 2 * midY : width * image.getHeight() / Math.max(1, image.getWidth());
		return project(image, gridSize, frame, tolerance, width, height, -midX, -height / 2);
	}

	private static List<Vector32> project(BufferedImage image, double gridSize, Camera frame, double tolerance, double width, double height, double u0, double v0) {
		List<Vector32> points = new ArrayList<>();
		int w = image.getWidth(), h = image.getHeight();
		// The cell is at least one pixel, e.g. gridSize 0.05 on a 400-pixel image gives 20 pixels.
		// Partial cells at the right and bottom edges are never read.
		int cell = Math.max(1, (int) Math.round(gridSize * w));
		for (int y = 0; y + cell <= h; y += cell)
			for (int x = 0; x + cell <= w; x += cell) {
				double sum = 0;
				for (int j = y; j < y + cell; j++)
					for (int i = x; i < x + cell; i++) {
						int rgb = image.getRGB(i, j);
						// A pixel's brightness is the mean of R, G and B, scaled to 0..1; alpha is
						// ignored.
						sum += (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / (3 * 255.0);
					}
				if (sum / (cell * cell) >= tolerance) {
					double u = u0 + width * (x + cell / 2.0) / w;
					// v is flipped because image rows run downward while the plane's v runs
					// upward. Both u and v are taken at the cell's centre.
					double v = v0 + height * (1 - (y + cell / 2.0) / h);
					points.add(frame.pointAt(u, v, 0));
				}
			}
		return points;
	}
}
