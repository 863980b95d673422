package unnamed;

/** A condition of a filter: the value of a column of a row, compared with the filter text. */
public class Condition2 {

	private final String column;
	private final ComparisonOperator operator;
	private final String text;
	private final FilterOperation operation;

	public Condition2(String column, ComparisonOperator operator, String text, FilterOperation operation) {
		this.column = column;
		// Missing parts get defaults: the CONTAINS operator, empty text and the IGNORE_CASE
		// operation.
		this.operator = operator == null ? ComparisonOperator.CONTAINS : operator;
		this.text = text == null ? "" : text;
		this.operation = operation == null ? FilterOperation.IGNORE_CASE : operation;
	}

	public static ComparisonOperator parseBound(String text) {
		return ComparisonOperator.parse(text);
	}

	public static FilterOperation parseValue(String text) {
		return FilterOperation.parse(text);
	}

	public String getColumn() {
		return column;
	}

	/** Whether the item meets the condition: the column is read as an expression on it (the item itself
	 *  when there is no column). */
	public boolean matches(Object item) {
		if (item == null)
			return false;
		// With no column, the item is compared through its own toString(). An Evaluator item reads
		// the column itself; any other item goes through Expressions.
		Object v = column == null || column.isEmpty() ? item
				: item instanceof Evaluator ? ((Evaluator) item).evaluate(column) : Expressions.evaluate(column, item);
		// A missing value never matches, not even for NOT_EQUALS.
		if (v == null)
			return false;
		String value = v.toString();
		if (operation == FilterOperation.NUMBER) {
			try {
				double a = Double.parseDouble(value.trim());
				double b = Double.parseDouble(text.trim());
				// Values are compared as numbers: "10" > "9" holds here, although
				// "10".compareTo("9") is negative as text.
				return operator.test(Double.compare(a, b), value, text);
			} catch (NumberFormatException e) {
				// If either side is not a number, the condition does not match.
				return false;
			}
		}
		if (operation == FilterOperation.MATCH_CASE)
			return operator.test(value.compareTo(text), value, text);
		// Both sides are lowered, so STARTS_WITH, ENDS_WITH and CONTAINS ignore case too.
		String lower = value.toLowerCase();
		String filter = text.toLowerCase();
		return operator.test(lower.compareTo(filter), lower, filter);
	}
}
