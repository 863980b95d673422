package unnamed;

/** The kind of a notice of the notification list (a message, a question with an action, a progress report). */
public interface NotificationKind {

	/**
	 * Matches Enum.name(), so an enum implements this with no further code.
	 */
	String name();
}
