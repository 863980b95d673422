package unnamed;

/** The keys of the properties a document (image or item) carries. */
public enum DocumentKeys {
	/**
	 * Declaration order fixes each key's ordinal, so anything storing ordinals depends on it.
	 */
	DIFFERENCE,
	IMPORT_TIME,
	SOURCE_ID,
	CREATION_TIME,
	FILE_PATH,
	VERSION
}
