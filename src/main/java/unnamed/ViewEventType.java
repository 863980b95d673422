package unnamed;

/** The kinds of events views send. */
public enum ViewEventType {
	EVT_TYPE_OPEN,
	EVT_TYPE_CLOSE,
	EVT_TYPE_IMAGE_OK,
	EVT_TYPE_HISTORY_CHANGE,
	EVT_TYPE_FINISHED,
	/**
	 * The only kind without an alias in ViewEvent.
	 */
	SELECTION_CHANGED
}
