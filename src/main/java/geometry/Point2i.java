package geometry;

/** A point of whole numbers, e.g. a pixel of an image. */
public class Point2i extends org.jogamp.vecmath.Point2i {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at (0, 0).
	 */
	public Point2i() {
		super();
	}

	public Point2i(int x, int y) {
		super(x, y);
	}
}
