package unnamed;

import geometry.Axis2;
import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;

import org.jogamp.java3d.Transform3D;

/**
 * The ray a mouse position casts into a view: from the eye through the pixel, in the frame of the given
 * session (the view's world frame without one). The original direction is the ray of the position the
 * drag started at (the same ray without one). Near and far points lie on the ray, already in the frame,
 * so the transforms that carry them there are the identity; {@link #toTransform()} gives the eye's.
 */
public class PickRay {

	/** Distances of the near and far points from the eye. */
	public static final double NEAR = 0.1, FAR = 1000.0;

	public final Vector32 origin;
	public final Vector3 direction;
	public final Vector3 originalDirection;
	/**
	 * Distance from the near to the far point: 1000.0 − 0.1 = 999.9.
	 */
	public final double length = FAR - NEAR;
	public final Matrix4 nearTransform;
	public final Matrix4 farTransform;
	private final Matrix4 eyeTransform;

	public PickRay(Query view, Axis2 start, Axis2 current, DataLocation frame) {
		Session2 session = frame instanceof Session2 ? (Session2) frame : null;
		Vector3 eye = new Vector3();
		Vector32 center = new Vector32(0, 0, -1);
		Vector3 up = new Vector3(0, 1, 0);
		// Used when there is no view: an eye at the origin looking down −Z with +Y up.
		double fov = Math.toRadians(Viewer.DEFAULT_FIELD_OF_VIEW);
		int width = 1, height = 1;
		if (view != null) {
			view.getCamera(eye, center, up, session);
			fov = Math.toRadians(view.getFieldOfView());
			// At least 1, so the pixel mapping never divides by zero.
			width = Math.max(1, view.getWidth());
			height = Math.max(1, view.getHeight());
		}
		Vector3 forward = new Vector3(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		// An eye on the centre gives no direction; −Z is used then.
		if (forward.lengthSquared() == 0)
			forward.set(0, 0, -1);
		forward.normalize();
		Vector3 right = new Vector3();
		right.cross(forward, up);
		// An up vector parallel to forward gives a zero cross product; +X is used then.
		if (right.lengthSquared() == 0)
			right.set(1, 0, 0);
		right.normalize();
		Vector3 trueUp = new Vector3();
		// Recomputed so up is perpendicular to right and forward, making the three axes
		// orthonormal.
		trueUp.cross(right, forward);
		origin = new Vector32(eye);
		direction = through(current, forward, right, trueUp, fov, width, height);
		// Without a start both directions are equal, but held in separate vectors.
		originalDirection = start != null ? through(start, forward, right, trueUp, fov, width, height) : new Vector3(direction);
		Matrix4 m = new Matrix4();
		m.setIdentity();
		m.setColumn(0, right.x, right.y, right.z, 0);
		m.setColumn(1, trueUp.x, trueUp.y, trueUp.z, 0);
		// The third column is −forward because the eye looks down its own −Z axis, as Java3D views
		// do.
		m.setColumn(2, -forward.x, -forward.y, -forward.z, 0);
		// The last column places the eye at its world position.
		m.setColumn(3, eye.x, eye.y, eye.z, 1);
		eyeTransform = m;
		nearTransform = new Matrix4();
		nearTransform.setIdentity();
		// Both identity, each in its own matrix.
		farTransform = new Matrix4(nearTransform);
	}

	/** The unit direction through the pixel (Java3D's field of view is the horizontal one). */
	private static Vector3 through(Axis2 pixel, Vector3 forward, Vector3 right, Vector3 up, double fov, int width, int height) {
		// No pixel means the centre of the view.
		double px = pixel == null ? width / 2.0 : pixel.x, py = pixel == null ? height / 2.0 : pixel.y;
		double t = Math.tan(fov / 2);
		// Maps 0..width to −1..1, scaled by tan(fov/2): width 200 and x 150 give (300/200 − 1) =
		// 0.5.
		double sx = (2 * px / width - 1) * t;
		// Flipped because pixel rows grow downward, and scaled by height/width because fov is
		// horizontal: in an 800×600 view the top row gives tan(fov/2)·0.75.
		double sy = (1 - 2 * py / height) * t * height / width;
		Vector3 d = new Vector3(forward.x + sx * right.x + sy * up.x, forward.y + sx * right.y + sy * up.y,
				forward.z + sx * right.z + sy * up.z);
		d.normalize();
		return d;
	}

	public Vector32 origin() {
		return new Vector32(origin);
	}

	public Vector32 direction() {
		return new Vector32(direction);
	}

	public Vector32 getNearPoint() {
		return at(NEAR);
	}

	public Vector32 getFarPoint() {
		return at(FAR);
	}

	public Vector32 getNear() {
		return getNearPoint();
	}

	public Vector32 getFar() {
		return getFarPoint();
	}

	/** The point at the distance along the ray. */
	public Vector32 at(double distance) {
		return Bounds.offsetPoint(origin, direction, distance);
	}

	/** The eye transform as Java3D takes it. */
	public Transform3D toTransform() {
		return new Transform3D(eyeTransform);
	}
}
