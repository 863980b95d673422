package unnamed;

/** How a filter condition compares a column value with the filter text. */
public enum ComparisonOperator {
	EQUALS("="), NOT_EQUALS("!="), LESS("<"), LESS_OR_EQUAL("<="), GREATER(">"), GREATER_OR_EQUAL(">="),
	CONTAINS("~"), STARTS_WITH("^"), ENDS_WITH("$");

	private final String symbol;

	ComparisonOperator(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	/** The operator of a symbol or name; CONTAINS when it is none of them. */
	public static ComparisonOperator parse(String text) {
		// Null counts as empty text, and surrounding spaces are ignored, so " < " parses as LESS.
		String t = text == null ? "" : text.trim();
		for (ComparisonOperator op : values())
			if (op.symbol.equals(t) || op.name().equalsIgnoreCase(t))
				return op;
		// Text that is neither a symbol nor a name falls back to CONTAINS instead of failing.
		return CONTAINS;
	}

	/** Applies the operator to the result of a comparison (value against filter) or to the texts. */
	public boolean test(int comparison, String value, String filter) {
		// The ordering operators use only the comparison result, and the text operators use only
		// value and filter.
		switch (this) {
		case EQUALS:
			return comparison == 0;
		case NOT_EQUALS:
			return comparison != 0;
		case LESS:
			return comparison < 0;
		case LESS_OR_EQUAL:
			return comparison <= 0;
		case GREATER:
			return comparison > 0;
		case GREATER_OR_EQUAL:
			return comparison >= 0;
		case STARTS_WITH:
			return value.startsWith(filter);
		case ENDS_WITH:
			return value.endsWith(filter);
		default:
			return value.contains(filter);
		}
	}
}
