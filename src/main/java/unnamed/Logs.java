package unnamed;

import org.apache.logging.log4j.Logger;

/** The suite's log ({@link Log#logger}) under the names the readers and check windows use. */
public final class Logs {

	/**
	 * Copies taken when the class loads; a later assignment to Log.logger does not reach them.
	 */
	public static final Logger LOGGER = Log.logger;
	public static final Logger LOG = Log.logger;
	public static final Logger log = Log.logger;

	private Logs() {
	}
}
