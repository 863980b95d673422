package unnamed;

import geometry.Vector3;
import geometry.Vertex;

/**
 * A step an object is moved or turned by from the control panel: it takes the view's camera for the
 * step axes, is prepared for an object and a mode, applies a step along (or about) a direction, and
 * commits the object's new placement.
 */
public class TransformStep {

	private SceneObject object;
	/**
	 * The DEFAULT mode makes apply() do nothing until prepare() sets TRANSLATE or ROTATE.
	 */
	private ControlMode mode = ControlMode.DEFAULT;
	private MouseEvent2 event;

	/** The camera whose axes the steps follow: the active view's (a frame at the origin without one). */
	public Camera getCamera() {
		// With no active view a new Camera is returned, so callers never get null.
		Camera view = ActiveManager.getInstance().getView();
		return view != null ? view : new Camera();
	}

	public void prepare(SceneObject object, ControlMode mode, MouseEvent2 event) {
		this.object = object;
		// A null mode falls back to DEFAULT, so apply() then returns without moving anything.
		this.mode = mode == null ? ControlMode.DEFAULT : mode;
		this.event = event;
	}

	public MouseEvent2 getEvent() {
		return event;
	}

	/** Moves the object by amount along the direction (TRANSLATE), or turns it by amount (radians) about it through its position (ROTATE). */
	public void apply(SceneObject target, Vector3 direction, double amount, Context context) {
		// An explicit target wins over the object given to prepare().
		SceneObject o = target != null ? target : object;
		// A zero-length direction has no axis to normalize, so the step is skipped.
		if (o == null || direction == null || direction.lengthSquared() == 0)
			return;
		// The direction is copied so the caller's vector is not normalized in place.
		Vector3 d = new Vector3(direction);
		d.normalize();
		Matrix step = new Matrix();
		step.setIdentity();
		if (mode == ControlMode.ROTATE) {
			Vertex p = o.getPosition();
			Matrix toOrigin = new Matrix();
			toOrigin.setIdentity();
			toOrigin.setTranslation(new Vector3(-p.x, -p.y, -p.z));
			Matrix rotation = new Matrix();
			rotation.set(new org.jogamp.vecmath.AxisAngle4d(d, amount));
			Matrix back = new Matrix();
			back.setIdentity();
			back.setTranslation(new Vector3(p.x, p.y, p.z));
			// step = back * rotation * toOrigin: the position is moved to the origin, turned, then
			// moved back, so the object turns about its own position rather than about the world
			// origin.
			step.mul(back, rotation);
			step.mul(toOrigin);
		} else if (mode == ControlMode.TRANSLATE) {
			// This is a translation only, the unit direction scaled by amount: a z direction with
			// amount 2 gives (0, 0, 2).
			step.setTranslation(new Vector3(d.x * amount, d.y * amount, d.z * amount));
		} else {
			return;
		}
		// The new placement is step * translation * rotation, so the step acts in world space
		// after the object's own placement.
		Matrix t = new Matrix(o.getTranslationMatrix());
		Matrix withT = new Matrix(step);
		withT.mul(t);
		withT.mul(o.getRotationMatrix());
		o.transform(withT, o.getFrame(), false, true, false, false);
	}

	/** Stores the object's placement as its frame and tells its listeners. */
	public static void commit(SceneObject object, ProgressBar state, boolean notify) {
		// A null object has no placement to store.
		if (object == null)
			return;
		// The frame is rebuilt with the translation applied after the rotation, the same order
		// apply() uses.
		object.transform(new Matrix(Angles.multiply(new Matrix[] { object.getTranslationMatrix(), object.getRotationMatrix() })),
				object.getFrame(), false, true, true, notify);
	}
}
