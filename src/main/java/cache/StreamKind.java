package cache;

/** What a stream opened by {@link StreamCache} holds: any data (its compression found from its first bytes). */
public enum StreamKind {
	/**
	 * The only kind; gzip is told from plain by the first two bytes.
	 */
	GENERIC
}
