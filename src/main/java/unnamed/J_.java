package unnamed;

import java.util.function.Predicate;

/**
 * An element filter: keeps the points that lie in its target region (an item of a session). Subclasses
 * set what they keep (isolate, exclude, by case) and keep their parameters as a text on the target item
 * under their type name.
 */
public abstract class J_ implements ShapeFilter {

	private final lk target;
	protected Session2 c;

	protected J_(lk target, Session2 c) {
		this.target = target;
		this.c = c;
	}

	/** The region the filter tests against. */
	public lk h() {
		return target;
	}

	/** The session the target lives in. */
	public Session2 k() {
		return c;
	}

	/** The same filter on another target. */
	public abstract J_ a(lk newParent);

	/** Whether the filter keeps (true) or leaves out what it selects. */
	public boolean p() {
		return true;
	}

	/** The points inside the target. */
	@Override
	public Predicate<Element2> o() {
		return e -> target != null && target.contains(e.getX(), e.getY(), e.getZ());
	}

	@Override
	public boolean j() {
		return true;
	}

	/** Writes the parameters into their text (store) or reads them back from the target item; the text. */
	protected abstract String b(boolean store);

	/** The type name the parameters are kept under. */
	public abstract String l();

	/** The label of a parameter value. */
	public abstract String a(String value);

	/** Stores the parameters on the target item (store) or reads them from it. */
	public void a(boolean store, boolean notify) {
		String text = b(store);
		if (store && target instanceof ConstraintItem && l() != null)
			((ConstraintItem) target).setProperty(l(), text, notify);
	}

	/** Takes the state of another filter; false when there is none. */
	protected boolean a(J_ other) {
		if (other == null)
			return false;
		this.c = other.c;
		return true;
	}
}
