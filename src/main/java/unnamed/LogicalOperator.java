package unnamed;

/** How a condition joins the next one of its group. */
public enum LogicalOperator {
	L_AND, L_OR;

	public boolean apply(boolean left, boolean right) {
		// Both operands arrive already evaluated, so neither side of the condition is skipped.
		return this == L_AND ? left && right : left || right;
	}
}
