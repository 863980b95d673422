package unnamed;

import geometry.Matrix3;

/** The orientation of the active view, as a rotation matrix (identity when there is no view). */
public final class ViewOrientation {

	private ViewOrientation() {
	}

	public static Matrix3 getMatrix() {
		Camera view = ActiveManager.getInstance().getView();
		Matrix3 m = view != null ? new Matrix3(view.getMatrix()) : Angles.identity3();
		// Zeroing m03, m13 and m23 drops any translation, leaving the orientation only.
		m.m03 = 0;
		m.m13 = 0;
		m.m23 = 0;
		return m;
	}
}
