package unnamed;

/** How serious a message of an ErrorSink is. */
public enum Severity {
	/**
	 * Declared from least to most serious, so comparing the constants follows their seriousness.
	 */
	INFO, WARNING, ERROR
}
