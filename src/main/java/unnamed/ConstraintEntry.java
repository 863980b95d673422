package unnamed;

import geometry.Matrix3;

/** An item a point selection is computed against, with the matrix that places it; dirty until computed again. */
public class ConstraintEntry {

	private final ConstraintItem item;
	private final Matrix3 matrix;
	/**
	 * New entries start dirty, so each is computed at least once. Volatile, so other threads see
	 * the change.
	 */
	private volatile boolean dirty = true;

	public ConstraintEntry(ConstraintItem item, Matrix3 matrix) {
		this.item = item;
		this.matrix = matrix;
	}

	public ConstraintItem getItem() {
		return item;
	}

	public Matrix3 getMatrix() {
		return matrix;
	}

	/** True while the item is there and valid. */
	public boolean isValid() {
		// An entry without an item is never valid.
		return item != null && item.isValid();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
