package unnamed;

/** The levels of the messages an import or conversion reports; the key names the level in its message lists. */
public enum LogLevel {
	DEBUG,
	INFO,
	WARN,
	ERROR;

	/** The level's key (its name in lower case), e.g. the level of {@link FileSource.Result}'s lists. */
	public String getKey() {
		// WARN gives "warn".
		return name().toLowerCase();
	}
}
