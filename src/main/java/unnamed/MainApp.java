package unnamed;

/**
 * The application of this process as the effect settings reach it: its frame is the main window
 * ({@link AppContext5}), whose panel is the main view.
 */
public final class MainApp {

	private final AppContext3 app;

	private MainApp(AppContext3 app) {
		this.app = app;
	}

	/** The running application; none before one has started. */
	public static MainApp getInstance() {
		AppContext3 app = AppContext3.getInstance();
		// Makes a new wrapper on every call, so two results are never the same object.
		return app == null ? null : new MainApp(app);
	}

	/** The main window of the application; none in a console run. */
	public AppContext5 getFrame() {
		// Only an AppContext4 has a frame; any other context gives null.
		return app instanceof AppContext4 ? ((AppContext4) app).getApplication() : null;
	}
}
