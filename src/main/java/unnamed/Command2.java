package unnamed;

/** The commands of a template: an alias, the import of another file, the version (module name). */
public enum Command2 {
	UNDEFINED,
	ALIAS,
	IMPORT,
	VERSION;

	public String getKeyword() {
		// The keyword is the lower-case name, e.g. IMPORT gives "import".
		return name().toLowerCase();
	}

	/** The command of that word (any case); UNDEFINED for none. */
	public static Command2 lookup(String word) {
		if (word != null)
			for (Command2 c : values())
				if (c != UNDEFINED && c.name().equalsIgnoreCase(word))
					return c;
		return UNDEFINED;
	}
}
