package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;

/** A constraint entry of an item placed by its own transform. */
public class SimpleConstraintEntry extends ConstraintEntry {

	public SimpleConstraintEntry(ConstraintItem item, Matrix4 transform) {
		// A null transform is passed on as null; any other is turned into a Matrix3.
		super(item, transform == null ? null : new Matrix3(transform));
	}
}
