package unnamed;

/** How the conditions of a template are joined: another branch, or both, or either. */
public enum ControlKind {
	UNDEFINED,
	ELSE,
	AND,
	OR;

	/** The word of that name (any case); UNDEFINED for none. */
	public static ControlKind lookup(String word) {
		// Null or an unknown word gives UNDEFINED; UNDEFINED itself is never matched by name.
		if (word != null)
			for (ControlKind c : values())
				if (c != UNDEFINED && c.name().equalsIgnoreCase(word))
					return c;
		return UNDEFINED;
	}
}
