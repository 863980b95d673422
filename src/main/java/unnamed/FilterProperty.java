package unnamed;

/** The filter states a layer item shows as properties: keep only its points, leave them out, or neither. */
public enum FilterProperty implements Entry {
	ISOLATE,
	EXCLUDE,
	/**
	 * The item is neither isolated nor excluded.
	 */
	IGNORE
}
