package unnamed;

import geometry.BasePoint;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2f;

/**
 * A point on screen or in an image (single precision).
 */
public class FloatPoint extends Point2f implements BasePoint {

	private static final long serialVersionUID = 1L;

	public FloatPoint() {
		super();
	}

	public FloatPoint(float x, float y) {
		super(x, y);
	}

	public FloatPoint(Tuple2f t) {
		super(t);
	}

	/**
	 * The float fields are widened to double for BasePoint. The widening is exact, so 0.1f comes
	 * back as 0.10000000149011612, not 0.1.
	 */
	@Override
	public double x() {
		return x;
	}

	@Override
	public double y() {
		return y;
	}
}
