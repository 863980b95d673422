package unnamed;

/** The state of the running program: one per run, there from the start. */
public final class RuntimeState {

	/**
	 * Created eagerly when the class loads, so current and getInstance always return this same
	 * object.
	 */
	private static final RuntimeState INSTANCE = new RuntimeState();

	private RuntimeState() {
	}

	public static RuntimeState current() {
		return INSTANCE;
	}

	public static RuntimeState getInstance() {
		return INSTANCE;
	}
}
