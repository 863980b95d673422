package unnamed;

/** The progress of a job, posted on the event bus with its status message. */
public class ProgressEvent2 extends StatusEvent {

	public ProgressEvent2(Ability source) {
		// The job itself is the source of the event.
		super(source);
	}
}
