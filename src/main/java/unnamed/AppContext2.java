package unnamed;

/** The running application as the tools reach it: its document context. */
public final class AppContext2 {

	private AppContext2() {
	}

	/** The document context of the application (its session). */
	public static AppContext getContext() {
		return AppContext.getInstance();
	}

	/**
	 * The last AppContext3 made in this process; null before any was made.
	 */
	public static AppContext3 current() {
		return AppContext3.getInstance();
	}

	/** The data source the application works on (the workspace's default one). */
	public static ConnectionSource getSource() {
		return Workspace.getDefaultSource();
	}

	/**
	 * The same source as getSource().
	 */
	public static ConnectionSource getConnectionSource() {
		return getSource();
	}

	/** The registry of the open tables and reports. */
	public static AppContext3.Registry getTableRegistry() {
		return ActiveManager.get();
	}
}
