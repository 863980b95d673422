package unnamed;

/** The progress monitors work reports to when the caller gives none. */
public final class ProgressMonitors {

	/** Reports to the console. */
	public static final Context2 DEFAULT = Context2.DEFAULT;

	/**
	 * Not instantiable; only the constant is used.
	 */
	private ProgressMonitors() {
	}
}
