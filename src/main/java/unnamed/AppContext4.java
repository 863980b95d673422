/*
 * The windowed form of AppContext3. openProject first tries the project path from the startup
 * arguments and, if that gives none and the context is interactive, asks the user through a modal
 * project dialog. run then builds and shows the hub window on the Swing event thread. Messages and
 * yes/no questions become JOptionPane dialogs, but fall back to the console behaviour of the
 * superclass when the JVM is headless. The shared settings map holds five view distances, seeded
 * by the constructor and overwritten by the apply...Distance methods.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The application with windows: opens the project with the project dialog and runs the hub window
 * ({@link MainWindow3}); its settings hold the view distances, the animation engine's values and the
 * open viewers.
 */
public class AppContext4 extends AppContext3 {

	/**
	 * Keys into the shared settings map. The constructor seeds them and applyDistance overwrites
	 * them.
	 */
	private static final String NEAR = "view.near";
	private static final String FAR = "view.far";
	private static final String MIN = "view.min";
	private static final String MAX = "view.max";
	private static final String START = "view.start";

	protected AppContext5 application;
	protected MainWindow3 hub;
	protected Workspace workspace = Workspace.getInstance();
	protected EntryTable entryTable;
	protected ContentHolder activeContent;
	protected ProfileSync profileSync;
	protected Object profileSource;
	protected final Services services = new Services();
	protected Object options;
	protected Object remoteTarget;
	protected Settings viewSettings = new Settings();
	protected final List<Viewer> viewers = new ArrayList<>();
	protected int qualityLevel = 2;
	protected int speed;
	protected int delay;
	protected boolean engineEnabled = true;
	protected boolean stepping;

	/**
	 * The superclass constructor has already added this object to the process's instances, so the
	 * static getInstance returns it from now on. The defaults put here stand until an
	 * apply...Distance call replaces them.
	 */
	public AppContext4() {
		settings.put(NEAR, 0.1);
		settings.put(FAR, 1000.0);
		settings.put(MIN, 0.1);
		settings.put(MAX, 1000.0);
		settings.put(START, 10.0);
	}

	/**
	 * Gives null when no application exists or when the latest one created is not a windowed
	 * application, so callers must check for null.
	 */
	public static AppContext4 getInstance() {
		AppContext3 app = AppContext3.getInstance();
		return app instanceof AppContext4 ? (AppContext4) app : null;
	}

	public static AppContext4 current() {
		return getInstance();
	}

	/** The item store of the running application: its entry table. */
	public static EntryTable getStore() {
		// Null without a windowed application. Otherwise entryTable() creates the table on its
		// first call and returns the same one afterwards.
		AppContext4 app = getInstance();
		return app == null ? null : app.entryTable();
	}

	@Override
	public ProjectHost openProject(Map<String, String> args, AppContext context, EntryStore entryStore) {
		// The superclass loads the project named by the project-path argument. The dialog opens
		// only when that gives no project and the context can ask the user.
		ProjectHost host = super.openProject(args, context, entryStore);
		if (host != null || !context.isInteractive())
			return host;
		ProjectSaveDialog dialog = new ProjectSaveDialog(context, entryStore);
		// Because the dialog is modal, setVisible blocks until it closes, so getProject reads the
		// user's final choice.
		dialog.setModal(true);
		dialog.setVisible(true);
		AppConfig project = dialog.getProject();
		// A cancelled dialog, or a chosen project without a directory, gives null, the same result
		// the superclass gives when no path is set.
		if (!dialog.confirmed || project == null || project.getProjectDirectory() == null)
			return null;
		return ProjectHost.load(project.getProjectDirectory(), AppConfig.class, AppConfig.DEFAULTS);
	}

	/** Opens the hub window on the project. */
	@Override
	public ExitCode run(AppContext context, ProjectHost host, Map<String, String> args) {
		// Checked before any Swing call. A headless run ends with FAILED after the console
		// message.
		if (GraphicsEnvironment.isHeadless()) {
			reportMessage("no display", "the window application needs a display", MessageType.ERROR, null);
			return ExitCode.FAILED;
		}
		try {
			// invokeAndWait builds the windows on the event thread and blocks the calling thread
			// until they are done, so SUCCESS is returned only after the hub has been shown.
			SwingUtilities.invokeAndWait(() -> {
				if (application == null)
					new AppContext5(this);
				hub = new MainWindow3(this, getSettings());
				hub.setVisible(true);
			});
		} catch (InterruptedException e) {
			// Catching InterruptedException clears the thread's interrupt flag, so it is set again
			// here for callers further up the stack.
			Thread.currentThread().interrupt();
			return ExitCode.USER_ABORT;
		} catch (InvocationTargetException e) {
			// The cause is the exception thrown inside the lambda on the event thread; its stack
			// trace is what gets logged.
			Log.logger.error(Log.stackTrace(e.getCause()));
			return ExitCode.FAILED;
		}
		return ExitCode.SUCCESS;
	}

	@Override
	public void reportMessage(Object title, Object text, MessageType type, Object detail) {
		// Without a display the message goes to the log and standard error as in the superclass.
		if (GraphicsEnvironment.isHeadless()) {
			super.reportMessage(title, text, type, detail);
			return;
		}
		Log.logger.info(title + ": " + text);
		String message = detail == null ? String.valueOf(text) : text + "\n" + detail;
		// ERROR and WARNING get their matching icons; any other type, null included, gets the
		// information icon.
		JOptionPane.showMessageDialog(getFrame(), message, String.valueOf(title),
				type == MessageType.ERROR ? JOptionPane.ERROR_MESSAGE
						: type == MessageType.WARNING ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public boolean ask(Object title, Object text, MessageType type) {
		if (GraphicsEnvironment.isHeadless())
			return super.ask(title, text, type);
		// Only YES_OPTION returns true, so closing the dialog without choosing counts as no.
		return JOptionPane.showConfirmDialog(getFrame(), String.valueOf(text), String.valueOf(title),
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

	/** Shows a message over a window: its text, a title and the details. */
	public void showMessage(Component parent, Object title, Object text, String details) {
		if (GraphicsEnvironment.isHeadless()) {
			super.reportMessage(title, text, MessageType.WARNING, details);
			return;
		}
		// Non-empty details are appended on a new line, and the icon is always information, while
		// the headless path logs the same call as a warning.
		JOptionPane.showMessageDialog(parent, StringUtil.isEmpty(details) ? String.valueOf(text) : text + "\n" + details,
				String.valueOf(title), JOptionPane.INFORMATION_MESSAGE);
	}

	// windows

	@Override
	public JFrame getFrame() {
		// Once run has shown the hub, it takes precedence over the application window as the
		// parent of dialogs.
		if (hub != null)
			return hub;
		return application != null ? application.getFrame() : null;
	}

	public AppContext5 getApplication() {
		return application;
	}

	public void setApplication(AppContext5 application) {
		this.application = application;
	}

	/** The view of the application: the main view of its window. */
	public AppContext5.View getView() {
		return application == null ? null : application.getView();
	}

	public void registerKeyHandler(KeyHandler handler) {
		addKeyHandler(handler);
	}

	public void unregisterKeyHandler(KeyHandler handler) {
		removeKeyHandler(handler);
	}

	public void dialogOpened(Object dialog) {
		register(dialog);
	}

	public void dialogClosed(Object dialog) {
		unregister(dialog);
	}

	public Object getRemoteTarget() {
		// Falls back to this application when no remote target has been set.
		return remoteTarget != null ? remoteTarget : this;
	}

	// the parts of the application

	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	public EntryTable getEntryTable() {
		return entryTable();
	}

	/** The table of the documents of the application, made on first use. */
	public EntryTable entryTable() {
		// Created on the first call and reused afterwards, with this application and the
		// process-wide environment.
		if (entryTable == null)
			entryTable = new EntryTable(this, AppEnvironment.getInstance());
		return entryTable;
	}

	public Settings settings() {
		return viewSettings;
	}

	public ContentHolder getActiveContent() {
		return activeContent;
	}

	public ProfileSync getProfileSync() {
		return profileSync;
	}

	public Object getProfileSource() {
		return profileSource;
	}

	public Services getServices() {
		return services;
	}


	public Object getOptions() {
		return options;
	}

	public PropertyMap getSettingsMap() {
		return getSettings();
	}

	/** A path as shown to the user: relative to the user's home when inside it. */
	public String getPathText(Path path) {
		if (path == null)
			return "";
		// The path is made absolute against the working directory first. For example, with home
		// /home/u, /home/u/data/p gives "~/data/p" and /tmp/p stays "/tmp/p". Path.startsWith
		// compares whole name elements, so /home/user2 is not treated as inside /home/u.
		Path home = Paths.get(System.getProperty("user.home"));
		Path absolute = path.toAbsolutePath();
		return absolute.startsWith(home) ? "~/" + home.relativize(absolute) : absolute.toString();
	}

	/** Makes sure the user's directories exist before a path is chosen. */
	@Override
	public boolean prepare() {
		// Called only for its effect on the user directory; the returned value is not used.
		// super.prepare() asks for no graphics card, so it returns true.
		AppContext.getInstance().getUserDirectory();
		return super.prepare();
	}

	/** The shown state and label of the items of the tree, set per item. */
	protected final Map<Object, Boolean> itemVisibility = new java.util.HashMap<>();
	protected final Map<Object, String> itemLabels = new java.util.HashMap<>();

	/** Shows or hides an item of the tree under its parent, with its label. */
	public void applyCursor(Object item, Object parent, boolean visible, String label, boolean expand, Object callback) {
		// Records the visibility and label per item, replacing any earlier values. A Runnable
		// callback runs before the windows are repainted.
		itemVisibility.put(item, visible);
		itemLabels.put(item, label);
		if (callback instanceof Runnable)
			((Runnable) callback).run();
		update();
	}

	// views

	public List<Viewer> getViewers() {
		return viewers;
	}

	public int getQualityLevel() {
		return qualityLevel;
	}

	public void setQualityLevel(int qualityLevel) {
		this.qualityLevel = qualityLevel;
	}

	public void applyNearDistance(double distance, boolean fromContainer) {
		applyDistance(NEAR, distance, fromContainer);
	}

	public void applyFarDistance(double distance, boolean fromContainer) {
		applyDistance(FAR, distance, fromContainer);
	}

	public void applyMinDistance(double distance, boolean fromContainer) {
		applyDistance(MIN, distance, fromContainer);
	}

	public void applyMaxDistance(double distance, boolean fromContainer) {
		applyDistance(MAX, distance, fromContainer);
	}

	public void applyStartDistance(double distance, boolean fromContainer) {
		applyDistance(START, distance, fromContainer);
	}

	private void applyDistance(String key, double distance, boolean fromContainer) {
		// A change reported by the container itself skips the repaint; any other change repaints
		// the registered windows.
		settings.put(key, distance);
		if (!fromContainer)
			update();
	}

	// animation engine

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public int getDelay() {
		return delay;
	}

	public void setEnabled(boolean enabled) {
		this.engineEnabled = enabled;
	}

	public boolean isEnabled() {
		return engineEnabled;
	}

	public void setStepping(boolean stepping) {
		this.stepping = stepping;
	}

	/** The services of the application: where it stores its files. */
	public static class Services {
		/**
		 * Holds no state and returns the process-wide environment on each call.
		 */
		public AppEnvironment getStorage() {
			return AppEnvironment.getInstance();
		}
	}
}
