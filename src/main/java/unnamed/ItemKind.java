package unnamed;

/** What a journal entry records about its value: nothing yet, or that it was added, changed or removed. */
public enum ItemKind {
	/**
	 * The starting kind, before any addition, change or removal is recorded.
	 */
	NONE,
	ADDED,
	CHANGED,
	REMOVED
}
