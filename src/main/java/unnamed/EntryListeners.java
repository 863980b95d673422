package unnamed;

/** The listeners of entry jobs the code uses when it is given none. */
public final class EntryListeners {

	/** Writes the messages to the log. */
	public static final EntryListener defaultListener = new EntryListener() {
		@Override
		public void info(String message) {
			// Each level goes to the log method of the same level, so the log's settings decide
			// what shows.
			Log.logger.info(message);
		}

		@Override
		public void warn(String message) {
			Log.logger.warn(message);
		}

		@Override
		public void error(String message) {
			Log.logger.error(message);
		}

		@Override
		public void debug(String message) {
			Log.logger.debug(message);
		}
	};

	/**
	 * No instances; only the shared listener is used.
	 */
	private EntryListeners() {
	}
}
