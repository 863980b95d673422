package unnamed;

/** The type of a setting's value. */
public enum ValueType {
	/**
	 * Renaming a constant changes what name() and valueOf() give for it.
	 */
	STRING,
	INTEGER,
	DOUBLE,
	BOOLEAN
}
