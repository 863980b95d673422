package unnamed;

import geometry.Point2;

import org.jogamp.vecmath.Matrix4d;

/**
 * A body of the scene that can be placed and moved: a name, an id, a frame (the stored placement:
 * its transform matrix under {@link #FRAME_MATRIX}), bounds and a transform operation. The
 * one-letter methods are the names some editors call the same operations by.
 */
public interface Body {

	/** Key of the placement matrix in a frame. */
	String FRAME_MATRIX = "matrix";

	String getName();

	long getId();

	/** The stored placement of the body. */
	PropertyMap getFrame();

	BoundingBox getBounds();

	/** The type id of the body; 0 unless the body has one. */
	default int getType() {
		return 0;
	}

	/** The title the body is listed with. */
	default String getTitle() {
		return getName();
	}

	/**
	 * Applies a matrix to the body.
	 * @param frame the placement the matrix is taken relative to (with relative set)
	 * @param relative apply the matrix on top of the frame's placement (else it replaces the placement)
	 * @param children move the children along
	 * @param commit store the result as the new frame
	 * @param notify tell listeners
	 */
	void transform(Matrix matrix, PropertyMap frame, boolean relative, boolean children, boolean commit, boolean notify);

	/** The placement of the body as a frame (origin and axes). */
	default Camera getPlacement() {
		PropertyMap frame = getFrame();
		Object m = frame != null ? frame.get(FRAME_MATRIX) : null;
		// Without a frame, without the matrix key, or with a value of another type under it, the
		// placement is a default Camera rather than null.
		return m instanceof Matrix4d ? new Camera((Matrix4d) m) : new Camera();
	}

	default String getBodyName() {
		return getName();
	}

	default long getBodyId() {
		return getId();
	}

	default PropertyMap getBodyFrame() {
		return getFrame();
	}

	/** The placement as a transform. */
	default Transform getPlacementTransform() {
		return toTransform(getPlacement().getMatrix());
	}

	/** The transform the body is shown with. */
	default Transform getDisplayTransform() {
		return getPlacementTransform();
	}

	/** The frame of the body for the given project. */
	default PropertyMap getFrameFor(Project project) {
		return getFrame();
	}

	/** Moves the body so that its placement origin is at position. */
	default void moveTo(Point2 position) {
		// Only the translation column is overwritten, so rotation and scale are kept. The result
		// replaces the placement (relative false), moves the children, is committed and is
		// announced.
		Matrix m = new Matrix(getPlacement().getMatrix());
		m.m03 = position.x;
		m.m13 = position.y;
		m.m23 = position.z;
		transform(m, getFrame(), false, true, true, true);
	}

	default void applyMatrix(Matrix matrix, PropertyMap frame, boolean relative, boolean children, boolean commit, boolean notify) {
		transform(matrix, frame, relative, children, commit, notify);
	}

	static Transform toTransform(Matrix4d m) {
		Transform t = new Transform();
		t.setIdentity();
		// Each entry is narrowed from double to float. The bottom row keeps the identity row set
		// above, so any projective part of m is dropped.
		t.m00 = (float) m.m00; t.m01 = (float) m.m01; t.m02 = (float) m.m02; t.m03 = (float) m.m03;
		t.m10 = (float) m.m10; t.m11 = (float) m.m11; t.m12 = (float) m.m12; t.m13 = (float) m.m13;
		t.m20 = (float) m.m20; t.m21 = (float) m.m21; t.m22 = (float) m.m22; t.m23 = (float) m.m23;
		return t;
	}
}
