package app.effect;

/** What a filter does with what it selects: nothing, keep only that (isolate), or leave that out (exclude). */
public enum FilterMode {
	NONE,
	ISOLATE,
	EXCLUDE;

	/** The name shown for the mode. */
	public String getLabel() {
		// The constant's name as it stands, for example "ISOLATE".
		return name();
	}
}
