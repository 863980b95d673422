package unnamed;

/** An object that works out the value of an expression on itself (see {@link Expressions}). */
public interface Evaluator {

	default Object evaluate(String expression) {
		return Expressions.evaluate(expression, this);
	}

	/** The value of the expression made of the parts, joined by the separator (none when null). */
	default Object evaluate(String separator, String[] parts) {
		// A null separator joins with nothing: {"a", "b"} gives "ab".
		return evaluate(String.join(separator == null ? "" : separator, parts));
	}
}
