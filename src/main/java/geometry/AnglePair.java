package geometry;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Tuple2d;

/** A direction given by two angles (radians): longitude (x) and latitude (y). */
public class AnglePair extends Point2f {

	private static final long serialVersionUID = 1L;

	public AnglePair(float longitude, float latitude) {
		super(longitude, latitude);
	}

	public AnglePair(Tuple2d angles) {
		// Both angles are narrowed to float, so any precision beyond float is lost.
		super((float) angles.x, (float) angles.y);
	}
}
