package unnamed;

/** What the user can do with a listed file: ignore it, subscribe to it, or update it. */
public enum EntryAction {
	/**
	 * Plain constants with no fields, one for each choice offered for a file.
	 */
	IGNORE,
	SUBSCRIBE,
	UPDATE
}
