package unnamed;

/** An event a view sends to the dock that holds it. */
public class DockEvent extends ViewEvent {

	public DockEvent(ViewEventType type, Viewer source) {
		super(type, source);
	}

	public Viewer getSource() {
		// The cast needs the event's target to be a Viewer.
		return (Viewer) getTarget();
	}
}
