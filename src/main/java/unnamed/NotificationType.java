package unnamed;

/** The kinds of notice of a notification list. */
public enum NotificationType {
	MESSAGE,
	MESSAGEWITHACTION,
	PROGRESSBAR
}
