package unnamed;

/** What the tool of a view is doing: nothing, or an action under way. */
public enum ToolState {
	IDLE,
	ACTIVE
}
