package unnamed;

/** How an editable menu entry keys the values it edits. */
public enum KeyKind {
	/**
	 * This is the only kind, so every entry keys its values the same way.
	 */
	DEFAULT
}
