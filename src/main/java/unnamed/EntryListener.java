package unnamed;

/** Hears the messages of a job on entries (a template parse, a listed file): information, warnings, errors and debug lines. */
public interface EntryListener {

	/**
	 * Each level has its own method, so a listener can handle the levels apart.
	 */
	void info(String message);

	void warn(String message);

	void error(String message);

	void debug(String message);
}
