package unnamed;

/** Binds an editor panel to the selection of the hub's project: the panel hears of its changes. */
public final class SelectionBinder {

	private SelectionBinder() {
	}

	public static void bind(SelectionListener3 listener) {
		MainWindow3 hub = MainWindow3.getInstance();
		// With no hub or project, the listener is never added and hears nothing; nothing retries
		// later.
		if (hub != null && hub.getProject() != null)
			hub.getProject().addListener(listener);
	}
}
