package unnamed;

/** The operators of a template condition (written by their names). */
public enum Connective {
	UNDEFINED,
	CONTAINS,
	EQUALS,
	IN,
	NOT;

	/** How the operator is written. */
	public String getSymbol() {
		// For example, CONTAINS is written "contains"; UNDEFINED is written as the empty string.
		return this == UNDEFINED ? "" : name().toLowerCase();
	}

	/** The operator written so (any case); UNDEFINED for none. */
	public static Connective lookup(String word) {
		if (word != null)
			for (Connective c : values())
				if (c != UNDEFINED && c.name().equalsIgnoreCase(word))
					return c;
		return UNDEFINED;
	}

	public static Connective fromSymbol(String symbol) {
		return lookup(symbol);
	}
}
