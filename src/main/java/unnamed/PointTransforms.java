package unnamed;

import geometry.Coordinate2;
import geometry.Vector32;

import org.jogamp.vecmath.Matrix4d;

/** Points carried by transforms, and the conversion of a scene transform to the model frame. */
public final class PointTransforms {

	private PointTransforms() {
	}

	/** The point carried by the matrix (none: as it is). */
	public static Vector32 transform(Coordinate2 point, Matrix4d matrix) {
		// Works on a new vector, so the point given never changes; a null matrix leaves the point
		// as it is.
		Vector32 p = new Vector32(point.x(), point.y(), point.z());
		if (matrix != null)
			matrix.transform(p);
		return p;
	}

	/**
	 * A scene transform in the model frame: the scene is y-up, the model z-up, so the transform is
	 * turned by a quarter about x on both sides.
	 */
	public static Matrix toModel(Matrix4d sceneTransform) {
		Matrix toModel = new Matrix();
		toModel.setIdentity();
		toModel.rotX(Math.PI / 2);
		Matrix toScene = new Matrix(toModel);
		toScene.invert();
		Matrix m = new Matrix(toModel);
		// The order matters: the result is toModel × scene × toScene, where toScene is the inverse
		// of toModel.
		m.mul(sceneTransform);
		m.mul(toScene);
		return m;
	}
}
