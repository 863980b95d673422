package unnamed;

/** The log of one run (e.g. a stitch): its messages go to the application's log under the run's title. */
public class LogContext extends NoOpErrorSink implements AutoCloseable {

	private final String title;
	/**
	 * Counted by error(), including each exception logged; close() reports the total.
	 */
	private int errors;

	public LogContext(String title) {
		this.title = title;
	}

	private String prefix() {
		// Untitled runs log with no prefix.
		return title == null ? "" : title + ": ";
	}

	public void log(String message) {
		Log.logger.info(prefix() + message);
	}

	public void error(String message) {
		errors++;
		Log.logger.error(prefix() + message);
	}

	public void logException(Exception e) {
		// Logs the whole cause chain, one line per error, without stack traces.
		error(Log.describe(e));
	}

	/** Ends the run's log with the count of its errors. */
	@Override
	public void close() {
		Log.logger.info(prefix() + errors + " error(s)");
	}
}
