package unnamed;

/** The kinds of notice of a notification list. */
public enum NotificationType implements NotificationKind {
	/**
	 * Renaming a constant changes the name() it reports.
	 */
	MESSAGE,
	MESSAGEWITHACTION,
	PROGRESSBAR
}
