package unnamed;

/** How a filter condition reads the values: as text (with or without case) or as numbers. */
public enum FilterOperation {
	IGNORE_CASE, MATCH_CASE, NUMBER;

	/** The operation of a name; IGNORE_CASE when it is none of them. */
	public static FilterOperation parse(String text) {
		// Null and surrounding spaces are accepted, and the name may be in any case, so " number "
		// gives NUMBER.
		String t = text == null ? "" : text.trim();
		for (FilterOperation op : values())
			if (op.name().equalsIgnoreCase(t))
				return op;
		return IGNORE_CASE;
	}
}
