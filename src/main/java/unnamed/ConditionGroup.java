package unnamed;

/** Conditions joined in a chain: each one is joined to the next by its operator, read from left to right. */
public class ConditionGroup {

	private final Condition2 condition;
	private ConditionGroup next;
	/**
	 * The operator that joins this group to the next one; it stays AND until combine sets another.
	 */
	private LogicalOperator operator = LogicalOperator.L_AND;

	public ConditionGroup(Condition2 condition) {
		this.condition = condition;
	}

	/** Joins the other group after this one. */
	public void combine(ConditionGroup other, LogicalOperator operator) {
		// This replaces any group already joined after this one.
		this.next = other;
		this.operator = operator;
	}

	public Condition2 getCondition() {
		return condition;
	}

	public boolean matches(Object item) {
		boolean result = condition == null || condition.matches(item);
		ConditionGroup g = this;
		// Conditions are read left to right with no precedence, so A or B and C means (A or B) and
		// C. Every condition is evaluated, and a null condition counts as true.
		while (g.next != null) {
			ConditionGroup n = g.next;
			result = g.operator.apply(result, n.condition == null || n.condition.matches(item));
			g = n;
		}
		return result;
	}
}
