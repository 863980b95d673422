package unnamed;

/** A pick made in a view: its event, and the document it was made in (none: the view's own frame). */
public class PickInfo {

	/** The document of the pick; null when picked in a view without one. */
	public Document3 document;
	private InteractionEvent event;

	/**
	 * Changes this instance and returns it, so calls can be chained.
	 */
	public PickInfo withEvent(InteractionEvent event) {
		this.event = event;
		return this;
	}

	public InteractionEvent getEvent() {
		return event;
	}
}
