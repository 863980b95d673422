package unnamed;

import geometry.Coordinate3;

/**
 * A pair of images (left and right) of an image-pair project: their paths, folders and names, the marked
 * seam point on each (an {@link ImageHolder}) with the image sizes, and its state. It also gives the
 * rotation between two seam points of 360-degree images.
 */
public class AngleCalculator {

	public String leftPath;
	public String leftDir;
	public String leftName;
	public String rightPath;
	public String rightDir;
	public String rightName;
	public String baseName;
	public String label;
	public String key;
	public String nodeKey;
	public boolean marked;
	public boolean modified;
	public ImageHolder leftHolder;
	public ImageHolder rightHolder;
	public Coordinate3 leftSize;
	public Coordinate3 rightSize;

	/**
	 * The rotation (radians, in (-pi, pi]) from the seam point of one 360-degree image to that of the other:
	 * a point's column over its image's width is its angle over a full turn. 0 when either has no point.
	 */
	public static double calculate(ImageHolder from, ImageHolder to) {
		// Example: columns 100 and 300 of 400-pixel-wide images give pi/2 and 3pi/2, so pi; the
		// other way round gives -pi, which the wrap turns into pi too.
		double a = angle(from);
		double b = angle(to);
		if (Double.isNaN(a) || Double.isNaN(b))
			return 0;
		double r = b - a;
		// Wraps into (-pi, pi]: a half turn is always +pi, never -pi.
		while (r > Math.PI)
			r -= 2 * Math.PI;
		while (r <= -Math.PI)
			r += 2 * Math.PI;
		return r;
	}

	private static double angle(ImageHolder holder) {
		if (holder == null || holder.getPosition() == null || holder.getImage() == null)
			return Double.NaN;
		return 2 * Math.PI * holder.getPosition().x / holder.getImage().getWidth();
	}

	/** Takes the seam points from the images shown to the original image sizes; with release the images are let go. */
	public void a2aSourceToOrig(boolean release) {
		// Each axis is scaled by original size over shown size: x 50 on a 500-wide image of
		// original width 2000 becomes 200. A holder without a point, image or size is left as is.
		toOriginal(leftHolder, leftSize);
		toOriginal(rightHolder, rightSize);
		// The images are let go only after converting, since the conversion needs the shown
		// image's width and height.
		if (release) {
			if (leftHolder != null)
				leftHolder.setImage(null);
			if (rightHolder != null)
				rightHolder.setImage(null);
		}
	}

	private static void toOriginal(ImageHolder holder, Coordinate3 size) {
		if (holder == null || holder.getPosition() == null || holder.getImage() == null || size == null)
			return;
		FloatPoint p = holder.getPosition();
		float sx = (float) size.x / holder.getImage().getWidth();
		float sy = (float) size.y / holder.getImage().getHeight();
		holder.setPosition(new FloatPoint(p.x * sx, p.y * sy));
	}

	/** Forgets the seam points and the marks. */
	public void reset() {
		// Paths, names and sizes are kept.
		leftHolder = null;
		rightHolder = null;
		marked = false;
		modified = false;
	}
}
