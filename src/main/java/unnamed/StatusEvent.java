package unnamed;

/** A job's status changed: the event carries the job's status message. */
public class StatusEvent {

	private final Ability source;

	/**
	 * There is no null check: getSource returns whatever was passed.
	 */
	public StatusEvent(Ability source) {
		this.source = source;
	}

	public Ability getSource() {
		return source;
	}
}
