package geometry;

import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple2f;

/**
 * A pair of doubles: a point on screen or in an image, a 2D extent, or a range (x = low, y = high).
 */
public class Axis2 extends Point2d {

	private static final long serialVersionUID = 1L;

	public Axis2() {
		super();
	}

	/**
	 * Used as a range, x is the low end and y the high end; nothing here checks that x <= y.
	 */
	public Axis2(double x, double y) {
		super(x, y);
	}

	public Axis2(Tuple2d t) {
		super(t);
	}

	public Axis2(Tuple2f t) {
		super(t);
	}
}
