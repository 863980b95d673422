package unnamed;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.cache.BufferStore;
import geometry.Point2;

/**
 * The pixels of an image (its source buffer) as points on a page: every 2^level-th pixel of the bounds (null: the
 * whole image), placed on the page's width and height (in world coordinates, from the image's origin, when
 * placed), with the pixel's colour. With the alpha flag a transparent pixel comes as null.
 */
public class TileIterator implements Iterator<Element2> {

	private final BufferedImage image;
	private final Rectangle area;
	private final int step;
	private final double sx, sy, ox, oy;
	private final boolean alpha;
	private int col, row;

	public TileIterator(ImageItem item, Rectangle bounds, Context context, int level, PageSource page, boolean placed,
			int readFlags) {
		Context3 ctx = item.getContext();
		BufferStore buffer = ctx == null ? null : ctx.lookup(Lookup2.SOURCE);
		image = buffer == null ? null : buffer.getImage();
		int w = image == null ? 0 : image.getWidth(), h = image == null ? 0 : image.getHeight();
		// Bounds are clipped to the image. Bounds outside it leave an empty area, so hasNext is
		// false at once.
		area = bounds != null ? bounds.intersection(new Rectangle(w, h)) : new Rectangle(w, h);
		// The level is clamped to 0..16, so the step runs from 1 to 65536. For example, level 2
		// takes every 4th pixel in both directions.
		step = 1 << Math.max(0, Math.min(level, 16));
		// Page units per pixel; an empty image gives 0.
		sx = w == 0 ? 0 : page.getWidth() / w;
		sy = h == 0 ? 0 : page.getHeight() / h;
		Point2 origin = placed ? item.getOrigin() : null;
		ox = origin == null ? 0 : origin.x;
		oy = origin == null ? 0 : origin.y;
		alpha = (readFlags & Page2.alphaFlag) != 0;
		col = area.x;
		row = area.y;
	}

	@Override
	public boolean hasNext() {
		return image != null && !area.isEmpty() && row < area.y + area.height;
	}

	@Override
	public Element2 next() {
		if (!hasNext())
			throw new NoSuchElementException();
		int argb = image.getRGB(col, row);
		// The point is placed at the pixel's centre, hence the +0.5.
		float x = (float) (ox + (col + 0.5) * sx), y = (float) (oy + (row + 0.5) * sy);
		// The position moves on before the alpha test, so a transparent pixel still uses its
		// place. Callers must accept null from next().
		col += step;
		if (col >= area.x + area.width) {
			col = area.x;
			row += step;
		}
		if (alpha && argb >>> 24 == 0)
			return null;
		// Alpha is dropped from the colour; z is always 0.
		return new PointRecord(x, y, 0, argb & 0xFFFFFF, 0, 0);
	}
}
