package unnamed;

/** The actions a template calls: setting a flag (a setting's value) to a value. */
public enum ActionType2 implements Operand {
	/**
	 * An arity of 2 means the call takes the flag and the value.
	 */
	SET_FLAG(2);

	private final int arity;

	ActionType2(int arity) {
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

	/** The action of that name (any case); null for none. */
	public static ActionType2 lookup(String name) {
		// Case is ignored. A null or unknown name gives null.
		if (name != null)
			for (ActionType2 a : values())
				if (a.name().equalsIgnoreCase(name))
					return a;
		return null;
	}

	/**
	 * Same as lookup: null for an unknown name.
	 */
	public static ActionType2 parse(String name) {
		return lookup(name);
	}
}
