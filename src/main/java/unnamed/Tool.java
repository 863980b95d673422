package unnamed;

/** A tool the user works with in a view (a route or split tool ...); it can be stopped. */
public interface Tool {

	/**
	 * Ends the tool's work; no result or failure is returned.
	 */
	void stop();
}
