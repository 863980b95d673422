package unnamed;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import geometry.Coordinate3;

/**
 * An image tile of an atlas: its image, its size and its place (position) in the atlas. The placeholder is
 * a blank tile that stands where an image is missing; an empty tile is a blank pixel.
 */
public class Tile {

	/** A blank tile shown where an image is missing. */
	public static final Tile placeholder = new Tile(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB));

	private final BufferedImage image;
	private final int width;
	private final int height;
	/**
	 * Null until setPosition is called.
	 */
	private Coordinate3 position;

	public Tile(BufferedImage image) {
		this.image = image;
		// A null image gives a 0x0 tile, and render then returns null.
		this.width = image == null ? 0 : image.getWidth();
		this.height = image == null ? 0 : image.getHeight();
	}

	/** A blank one-pixel tile (the atlas keeps a place for it). */
	public static Tile empty() {
		return new Tile(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
	}

	public BufferedImage getImage() {
		return image;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Coordinate3 getPosition() {
		return position;
	}

	public void setPosition(int x, int y) {
		// The position is built from x and y only.
		this.position = new Coordinate3(x, y);
	}

	/** The image scaled by the factors (the image itself at 1); null without image. */
	public BufferedImage render(double fx, double fy) {
		if (image == null)
			return null;
		// At factor 1 the tile's own image is returned, not a copy, so drawing on it changes the
		// tile.
		if (fx == 1.0 && fy == 1.0)
			return image;
		// Each side is rounded and kept at 1 pixel or more, since BufferedImage rejects a zero
		// size. For example, 64 pixels at 0.005 rounds to 0 and becomes 1.
		int w = Math.max(1, (int) Math.round(width * fx));
		int h = Math.max(1, (int) Math.round(height * fy));
		BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return scaled;
	}
}
