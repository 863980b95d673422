package unnamed;

import java.util.function.Predicate;

/** A condition of a template: what it tests on a context, and how it joins the one before it. */
public class ConditionNode extends BranchNode {

	public final ControlKind control;
	private Predicate<Context3> predicate;

	public ConditionNode(BranchNode parent, Predicate<Context3> predicate, ControlKind control) {
		super(parent);
		// A null predicate becomes one that always passes, so test never meets a null.
		this.predicate = predicate == null ? ctx -> true : predicate;
		// A missing control becomes UNDEFINED.
		this.control = control == null ? ControlKind.UNDEFINED : control;
	}

	public Predicate<Context3> getPredicate() {
		return predicate;
	}

	public void setPredicate(Predicate<Context3> predicate) {
		this.predicate = predicate == null ? ctx -> true : predicate;
	}

	public boolean test(Context3 context) {
		return predicate.test(context);
	}
}
