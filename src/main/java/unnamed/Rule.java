package unnamed;

import java.util.Objects;

/** A test on a tree item: the value of an expression on the item equals the expected value. */
public class Rule {

	private final String expression;
	private final Object expected;

	public Rule(String expression, Object expected) {
		this.expression = expression;
		this.expected = expected;
	}

	public String getExpression() {
		return expression;
	}

	public boolean matches(Tagged node) {
		if (node == null)
			return false;
		// Items that evaluate themselves are asked first; otherwise the shared Expressions
		// evaluator is used.
		Object value = node instanceof Evaluator ? ((Evaluator) node).evaluate(expression)
				: Expressions.evaluate(expression, node);
		// Null matches only null.
		if (value == null || expected == null)
			return value == expected;
		// Falls back to comparing text, so Integer 5 matches "5" and Long 5.
		return Objects.equals(value, expected) || value.toString().equals(expected.toString());
	}
}
