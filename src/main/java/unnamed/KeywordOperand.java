package unnamed;

/** The keywords of template calls that read a value of the context (written by their names). */
public enum KeywordOperand implements Operand {
	NAME(0),
	PROP(1),
	/**
	 * Arity is the argument count, and both ancestor forms read 3.
	 */
	PROP_ANCESTOR(3),
	PROP_ANCESTOR_IF_UNSET(3),
	PATH(0),
	GET_FLAG(1);

	private final int arity;

	KeywordOperand(int arity) {
		this.arity = arity;
	}

	@Override
	public String getName() {
		return name();
	}

	@Override
	public int getArity() {
		return arity;
	}

	/** The keyword of that name (any case); null for none. */
	public static KeywordOperand lookup(String name) {
		// The match ignores case. A null name or no match gives null.
		if (name != null)
			for (KeywordOperand k : values())
				if (k.name().equalsIgnoreCase(name))
					return k;
		return null;
	}

	/**
	 * Same as lookup: an unknown name gives null, not an exception.
	 */
	public static KeywordOperand parse(String name) {
		return lookup(name);
	}
}
