package unnamed;

import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Tuple3d;

/** Rules on the kinds of value an editor holds. */
public final class ValueTypes {

	private ValueTypes() {
	}

	/** Whether a value of the kind can be picked in a view: points, displacements, directions, angles and pixels. */
	public static boolean isPickable(MarkerPosition type) {
		// Null is never pickable; a kind counts when it holds 3D or 2D tuple values.
		return type != null && (type.hasValueType(Tuple3d.class) || type.hasValueType(Tuple2d.class));
	}
}
