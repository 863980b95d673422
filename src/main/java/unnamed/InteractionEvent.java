package unnamed;

import geometry.Axis2;
import geometry.Point2;
import geometry.Vector32;

/**
 * A pick or mouse action in a view: where it hit (world point, screen or pixel location), what it
 * hit, and how.
 */
public class InteractionEvent implements ListenerHandle {

	/** Shared guard flags; 0 is the normal state. */
	private static int flags;

	/** The mouse action that made the event. */
	public MouseAction action = MouseAction.MOUSE_CLICK;
	/** View angles of the hit, for picks in a panoramic image. */
	public Axis2 angles;
	/** The image the pick was made in, if any. */
	public ImageItem target;

	/**
	 * May be null; the point getters then return null.
	 */
	private final HitHolder hit;
	/**
	 * Picks are scene picks unless setTarget sets another mode.
	 */
	private PickMode pickMode = PickMode.SCENE;
	private Object location;
	private Element2 element;

	public InteractionEvent(HitHolder hit) {
		this.hit = hit;
	}

	public InteractionEvent(HitHolder hit, MouseAction action, Object location) {
		this(hit);
		this.action = action;
		this.location = location;
	}

	public static int getFlags() {
		return flags;
	}

	/**
	 * Static, so one value is shared by all events.
	 */
	public static void setFlags(int value) {
		flags = value;
	}

	public void setTarget(ImageItem target, PickMode mode) {
		this.target = target;
		this.pickMode = mode;
	}

	public PickMode getPickMode() {
		return pickMode;
	}

	/** Screen or pixel location of the event (a point of the view it was made in). */
	public Object getLocation() {
		return location;
	}

	public void setLocation(Object location) {
		this.location = location;
	}

	public Vector32 getWorldPoint() {
		// Builds a new vector on each call, so callers may change it without touching the hit.
		return hit == null || hit.getPoint() == null ? null : new Vector32(hit.getPoint());
	}

	public Point2 getPoint() {
		return hit == null || hit.getPoint() == null ? null : new Point2(hit.getPoint());
	}

	/** The scene element that was hit. */
	public Element2 getElement() {
		return element;
	}

	public void setElement(Element2 element) {
		this.element = element;
	}
}
