package unnamed;

import java.util.function.Predicate;

/**
 * An element filter: keeps the points that lie in its target region (an item of a session). Subclasses
 * set what they keep (isolate, exclude, by case) and keep their parameters as a text on the target item
 * under their type name.
 */
public abstract class ElementFilter implements ShapeFilter {

	private final Region target;
	protected Session2 session;

	protected ElementFilter(Region target, Session2 session) {
		this.target = target;
		this.session = session;
	}

	/** The region the filter tests against. */
	public Region getTarget() {
		return target;
	}

	/** The session the target lives in. */
	public Session2 getSession() {
		return session;
	}

	/** The same filter on another target. */
	public abstract ElementFilter withTarget(Region newParent);

	/** Whether the filter keeps (true) or leaves out what it selects. */
	public boolean isInclusive() {
		return true;
	}

	/** The points inside the target. */
	@Override
	public Predicate<Element2> getPredicate() {
		// A filter without a target keeps no point. Only the point's position is tested, never its
		// colour or key.
		return e -> target != null && target.contains(e.getX(), e.getY(), e.getZ());
	}

	@Override
	public boolean isActive() {
		return true;
	}

	/** Writes the parameters into their text (store) or reads them back from the target item; the text. */
	protected abstract String syncParameterText(boolean store);

	/** The type name the parameters are kept under. */
	public abstract String getTypeName();

	/** The label of a parameter value. */
	public abstract String getValueLabel(String value);

	/** Stores the parameters on the target item (store) or reads them from it. */
	public void syncParameters(boolean store, boolean notify) {
		String text = syncParameterText(store);
		// The text is always built or read back first. Only a ConstraintItem target with a type
		// name gets it stored, and only when storing.
		if (store && target instanceof ConstraintItem && getTypeName() != null)
			((ConstraintItem) target).setProperty(getTypeName(), text, notify);
	}

	/** Takes the state of another filter; false when there is none. */
	protected boolean copyFrom(ElementFilter other) {
		if (other == null)
			return false;
		// Only the session is taken over. The target stays this filter's own, since it is final.
		this.session = other.session;
		return true;
	}
}
