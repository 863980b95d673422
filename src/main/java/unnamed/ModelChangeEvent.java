package unnamed;

/**
 * A change of a model item: what changed (its kind), the item, whether the change is an intermediate
 * step of an edit, and the new value. A listener may consume it so the others skip it.
 */
public class ModelChangeEvent {
	private final ChangeKind kind;
	private final Object target;
	private final boolean intermediate;
	private final Object value;
	/**
	 * Once set, it is never cleared; a consumed event stays consumed for all later listeners.
	 */
	private boolean consumed;

	public ModelChangeEvent(ChangeKind kind, Object target, boolean intermediate, Object value) {
		this.kind = kind;
		this.target = target;
		this.intermediate = intermediate;
		this.value = value;
	}

	/** What changed. */
	public ChangeKind getKind() {
		return kind;
	}

	public Object getTarget() {
		return target;
	}

	public Object getValue() {
		return value;
	}

	/** The kind of the change as an event type; ANYTHING for kinds that have no event type of their own. */
	public EventType getType() {
		// Matches by constant name, so a ChangeKind constant with no EventType constant of the
		// same name gives ANYTHING, and renaming one side alone silently breaks the match.
		for (EventType type : EventType.values())
			if (type.name().equals(kind.name()))
				return type;
		return EventType.ANYTHING;
	}

	public boolean isIntermediate() {
		return intermediate;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public void consume() {
		consumed = true;
	}
}
