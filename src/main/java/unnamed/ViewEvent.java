/*
 * Pairs an event kind with the object it concerns; the constants give the kinds by the names of
 * the ViewEventType values.
 */
package unnamed;

/** An event of a view: its kind and what it is about. */
public class ViewEvent {

	/**
	 * Only five of the six ViewEventType values get a constant here; SELECTION_CHANGED has none.
	 */
	public static final ViewEventType EVT_TYPE_OPEN = ViewEventType.EVT_TYPE_OPEN;
	public static final ViewEventType EVT_TYPE_CLOSE = ViewEventType.EVT_TYPE_CLOSE;
	public static final ViewEventType EVT_TYPE_IMAGE_OK = ViewEventType.EVT_TYPE_IMAGE_OK;
	public static final ViewEventType EVT_TYPE_HISTORY_CHANGE = ViewEventType.EVT_TYPE_HISTORY_CHANGE;
	public static final ViewEventType EVT_TYPE_FINISHED = ViewEventType.EVT_TYPE_FINISHED;

	private final ViewEventType type;
	private final Object target;

	public ViewEvent(ViewEventType type, Object target) {
		this.type = type;
		this.target = target;
	}

	public ViewEventType getType() {
		return type;
	}

	public Object getTarget() {
		return target;
	}
}
