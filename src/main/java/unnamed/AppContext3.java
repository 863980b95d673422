package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JFrame;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * A running application (console or window): starts with {@link #initialize()}, opens the project and
 * runs ({@link #run}). It keeps the registries of its open windows, dialogs, listeners and tables, its
 * flags and its scene; {@link #getInstance()} is the application of this process.
 */
public abstract class AppContext3 {

	/** Debug output was asked for at start. */
	public static boolean debugLogging;
	public static boolean traceEnabled;
	public static boolean scanAvailable = true;
	public static boolean uhdAvailable = true;
	public static boolean syncOnDrop = true;
	/** The type ids of the items to load; null loads all. */
	public static Collection<Integer> typeFilter;

	/**
	 * Each application adds itself when it is made and none is removed here, so getInstance() is
	 * the last one made. Iterating works on a snapshot, so an application made during
	 * forEachInstance is not visited.
	 */
	private static final List<AppContext3> instances = new CopyOnWriteArrayList<>();
	private static final List<Map.Entry<Consumer<AppContext3>, ResourceRef>> exitHandlers = new CopyOnWriteArrayList<>();
	private static final Registry dialogRegistry = new Registry();
	private static final SessionRegistry sessionRegistry = new SessionRegistry();
	private static Level logLevel = Level.INFO;
	private static int[] flags;

	protected ComponentState state = ComponentState.NEW;
	protected final List<Object> listeners = new CopyOnWriteArrayList<>();
	protected final List<Object> windows = new CopyOnWriteArrayList<>();
	protected final List<Object> tables = new ArrayList<>();
	protected final Map<String, String> labelMap = new HashMap<>();
	protected Object label;
	protected Scene2 scene;
	protected Scene2 selection;
	protected Viewer viewer;
	protected final MapViews mapViews = new MapViews();
	protected final List<Controller> views = new ArrayList<>();
	protected Tool activeTool;
	protected final Settings2 settings = Settings2.getInstance();
	protected ProgressBar progress;
	protected PanelListener panelListener;
	protected final FileView fileView = new FileView();
	protected JsBridge bridge = new JsBridge();
	protected TransformStep check;
	protected boolean creatorMode;
	protected boolean editable = true;
	protected boolean wireframe;
	protected boolean alternativeMode;
	protected boolean trackingEnabled;
	protected boolean uhdEnabled;
	protected boolean modelEnabled = true;
	protected double timeLimit = 1;
	protected int pendingCount;
	protected final Map<Object, Integer> vertexSizes = new HashMap<>();

	/**
	 * The application is registered before a subclass constructor body runs. A subclass's fields
	 * and defaults are therefore not set yet when it first becomes getInstance().
	 */
	protected AppContext3() {
		instances.add(this);
	}

	// the application of this process

	public static AppContext3 getInstance() {
		// Null until an application has been made.
		return instances.isEmpty() ? null : instances.get(instances.size() - 1);
	}

	public static AppContext3 current() {
		return getInstance();
	}

	public static AppContext3 getLatestInstance() {
		return getInstance();
	}

	public static void forEachInstance(Consumer<AppContext3> action) {
		for (AppContext3 app : instances)
			action.accept(app);
	}

	/** Applies the function to the application of this process; the fallback without one. */
	public static <T> T withInstance(Function<AppContext3, T> function, T fallback) {
		AppContext3 app = getInstance();
		// With no application the function is not called at all.
		return app == null ? fallback : function.apply(app);
	}

	public static <T> T withCurrent(Function<AppContext3, T> function, T fallback) {
		return withInstance(function, fallback);
	}

	public static <T> T getOrDefault(Function<AppContext3, T> function, T fallback) {
		return withInstance(function, fallback);
	}

	public static void setLogLevel(Level level) {
		logLevel = level;
		// Sets the level of the log4j root logger, not only the value getLogSettings reports.
		Configurator.setRootLevel(level);
	}

	public static Map<String, Object> getLogSettings() {
		// A new map on each call, so changing it changes no setting.
		Map<String, Object> settings = new HashMap<>();
		settings.put("level", logLevel);
		settings.put("debug", debugLogging);
		settings.put("trace", traceEnabled);
		return settings;
	}

	/** Runs the handler when the application ends; the reference names it in the log. */
	public static void addExitHandler(Consumer<AppContext3> handler, ResourceRef name) {
		// Map.entry throws NullPointerException on a null handler or name, so both are required.
		exitHandlers.add(Map.entry(handler, name));
	}

	/** Runs the exit handlers once. */
	public static void runExitHandlers(AppContext3 app) {
		// Iterates over the snapshot taken when the loop starts. Only RuntimeException is caught,
		// so one failing handler does not stop the others; an Error ends the loop before the list
		// is cleared.
		for (Map.Entry<Consumer<AppContext3>, ResourceRef> handler : exitHandlers) {
			try {
				handler.getKey().accept(app);
			} catch (RuntimeException e) {
				Log.logger.error("exit handler " + handler.getValue() + ": " + e.getMessage());
			}
		}
		// Cleared after running, so a second call (the shutdown hook after an explicit call) finds
		// nothing to run.
		exitHandlers.clear();
	}

	/** The debug flags of the run; null in a normal run. */
	public static int[] getFlags() {
		return flags;
	}

	public static Registry getDialogRegistry() {
		return dialogRegistry;
	}

	public static SessionRegistry getSessionRegistry() {
		return sessionRegistry;
	}

	/** Gives a database connection back: closes it. */
	public static void release(Connection connection) {
		// A null connection is ignored.
		if (connection == null)
			return;
		try {
			connection.close();
		} catch (SQLException e) {
			Log.logger.warn("cannot close connection: " + e.getMessage());
		}
	}

	// start and run

	/** Prepares the application before the project is opened. */
	public void initialize() {
		state = ComponentState.INITIALIZED;
		// One shutdown hook is added per call. It runs the exit handlers when the JVM exits
		// normally.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> runExitHandlers(this)));
	}

	public ComponentState getState() {
		return state;
	}

	/**
	 * Opens the project named by the startup arguments.
	 * @return the project, or null if there is none
	 */
	public ProjectHost openProject(Map<String, String> args, AppContext context, EntryStore entryStore) {
		String path = args.get(SurveyLauncher.PROJECT_PATH_KEY);
		// A missing or empty path means no project, not an error.
		if (StringUtil.isEmpty(path))
			return null;
		return ProjectHost.load(Paths.get(path), AppConfig.class, AppConfig.DEFAULTS);
	}

	/** Runs the application on the open project. */
	public abstract ExitCode run(AppContext context, ProjectHost host, Map<String, String> args);

	/** Reports a message of the start: title, text, kind and a detail. */
	public void reportMessage(Object title, Object text, MessageType type, Object detail) {
		// The detail goes in parentheses, e.g. "Load: failed (disk full)".
		String line = title + ": " + text + (detail == null ? "" : " (" + detail + ")");
		// ERROR goes to the error log and every other kind to the warning log. Every message is
		// also printed to standard error.
		if (type == MessageType.ERROR)
			Log.logger.error(line);
		else
			Log.logger.warn(line);
		System.err.println(line);
	}

	public void showMessage(Object title, Object text, MessageType type, Object detail) {
		reportMessage(title, text, type, detail);
	}

	public void showMessage(Object title, Object text, List<?> details) {
		// An empty detail list counts as no detail, so no empty parentheses are printed.
		reportMessage(title, text, MessageType.WARNING, details == null || details.isEmpty() ? null : details);
	}

	/** Asks a yes/no question; without a user the answer is no. */
	public boolean ask(Object title, Object text, MessageType type) {
		reportMessage(title, text, type, null);
		// The console has nobody to answer, so every question gets no.
		return false;
	}

	public boolean isCreatorMode() {
		return creatorMode;
	}

	/** Whether the branded logos are shown: when the edition of the licence is a distribution. */
	public boolean isBranded() {
		ConnectivityChecker licence = AppContext.getInstance().getConnectivity();
		// With no licence known, the logos are not branded.
		return licence != null && licence.getState() == ActivationState.DISTRIB;
	}

	/** The name of the application in the files it writes. */
	public String getProductName() {
		return AppContext.getInstance().getProductName();
	}

	// windows and registries

	public JFrame getFrame() {
		AppContext5 main = getMainWindow();
		return main == null ? null : main.getFrame();
	}


	public JFrame getMainFrame() {
		return getFrame();
	}

	public Window getDialog() {
		return getFrame();
	}

	public Component getMainComponent() {
		JFrame frame = getFrame();
		return frame == null ? null : frame.getContentPane();
	}

	public Window getWindow() {
		return getFrame();
	}

	/** The main window of the application of this process; none in a console run. */
	public static AppContext5 getMainWindow() {
		AppContext3 app = getInstance();
		// Only a window application (AppContext4) has a main window; any other gives null.
		return app instanceof AppContext4 ? ((AppContext4) app).getApplication() : null;
	}

	public void addWindow(Window window) {
		register(window);
	}

	/** A view of a window (a scene or report panel): registered like a window. */
	public void addPanel(Viewer panel) {
		register(panel);
	}

	/** Listens to the changes of the models. */
	public void addChangeListener(ChangeListener2 listener) {
		addListener(listener);
	}

	protected final List<Object> layers = new CopyOnWriteArrayList<>();

	/** The scene layer of a view, kept for the views that show the same models. */
	public void addLayer(Object layer) {
		// Null and an already kept layer are ignored.
		if (layer != null && !layers.contains(layer))
			layers.add(layer);
	}

	public List<Object> getLayers() {
		return layers;
	}

	public void removeWindow(Window window) {
		unregister(window);
	}

	public void register(Object window) {
		// A window is kept once, and a KeyHandler window also goes to the key dispatcher.
		if (!windows.contains(window))
			windows.add(window);
		if (window instanceof KeyHandler)
			App.getKeyDispatcher().addHandler((KeyHandler) window);
	}

	public void unregister(Object window) {
		windows.remove(window);
		if (window instanceof KeyHandler)
			App.getKeyDispatcher().removeHandler((KeyHandler) window);
	}

	public void addKeyHandler(KeyHandler handler) {
		App.getKeyDispatcher().addHandler(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		App.getKeyDispatcher().removeHandler(handler);
	}

	/** The registered windows and pages of the given kind. */
	public <T> List<T> getAll(Class<T> type) {
		// A new list on each call; changing it leaves the registry as it is.
		List<T> found = new ArrayList<>();
		for (Object window : windows)
			if (type.isInstance(window))
				found.add(type.cast(window));
		return found;
	}

	public void addMenu(MenuHost menu) {
		menus.add(menu);
	}

	protected final List<MenuHost> menus = new ArrayList<>();
	protected MenuSource menuSource;
	protected GroupFactory groupFactory = new GroupFactory();

	public MenuSource getMenuSource() {
		return menuSource;
	}

	public GroupFactory getGroupFactory() {
		return groupFactory;
	}

	protected final javax.swing.table.DefaultTableModel tableModel = new javax.swing.table.DefaultTableModel();

	/** The data table of the application. */
	public javax.swing.table.TableModel getTableModel() {
		return tableModel;
	}

	public void addTable(Object table) {
		tables.add(table);
	}

	public List<Object> getTables() {
		return tables;
	}

	public void addListener(Object listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners that take actions about an action. */
	public void fireAction(ActionKind kind, Object source) {
		// Without a source the application itself is the source. The command string of the event
		// is the name of the kind.
		ActionEvent event = new ActionEvent(source == null ? this : source, ActionEvent.ACTION_PERFORMED, kind.name());
		// Listeners that are not ActionListeners are skipped.
		for (Object listener : listeners)
			if (listener instanceof ActionListener)
				((ActionListener) listener).actionPerformed(event);
	}

	/** Dispatches an action request: the listeners are told, and a question before an action (BEFORE_...) is answered yes. */
	public Object dispatch(ActionKind kind, Object request) {
		fireAction(kind, request);
		// Only a kind whose name starts with BEFORE_ gets TRUE; every other kind gets null.
		return kind.name().startsWith("BEFORE_") ? Boolean.TRUE : null;
	}

	/** Performs an action with its parameters: the listeners are told. */
	public void perform(ActionKind kind, PropertyMap parameters) {
		fireAction(kind, parameters);
	}

	/** A locator of a view changed: the listeners are told. */
	public void notifyLocatorChanged(Object view, Object previous, Object before) {
		// Only the view is passed on to the listeners.
		fireAction(ActionKind.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, view);
	}

	/** Refreshes the windows after a change of licence or settings. */
	public void update() {
		// Only the registered Components are repainted.
		for (Object window : windows)
			if (window instanceof Component)
				((Component) window).repaint();
	}

	public void notifyChanged(Object source) {
		update();
	}

	/** Escape in a filter field: the focus goes back to the main window. */
	public void onEscape() {
		JFrame frame = getFrame();
		if (frame != null)
			frame.requestFocus();
	}

	/** A text field is being edited: key shortcuts of the windows pause. */
	public void onEditStart() {
		editing = true;
	}

	public void onEditEnd() {
		editing = false;
	}

	public boolean isEditing() {
		return editing;
	}

	private boolean editing;

	public void focusGained(Object window) {
		if (window instanceof KeyHandler)
			addKeyHandler((KeyHandler) window);
	}

	public void focusLost(Object window) {
		if (window instanceof KeyHandler)
			removeKeyHandler((KeyHandler) window);
	}

	public Object getLabel() {
		return label;
	}

	public void addLabel(Object label) {
		this.label = label;
		update();
	}

	public void removeLabel(Object label) {
		// Compared by identity: removing any other label leaves the current one, but the windows
		// are still refreshed.
		if (this.label == label)
			this.label = null;
		update();
	}

	public Map<String, String> getLabelMap() {
		return labelMap;
	}

	// settings and state

	public Settings2 getSettings() {
		return settings;
	}

	/** The configuration values of the docks, read from the settings. */
	public Config getConfig() {
		// A new Config on each call, read from the current settings.
		return new Config(settings);
	}

	/** Opens the image's file in the system's viewer; with focus the image also becomes the current one. */
	public boolean openImage(ImageItem item, boolean focus, boolean external) {
		if (item == null || item.getPath() == null)
			return false;
		// The image becomes the current one even when it is not opened outside or there is no
		// desktop.
		if (focus)
			Settings2.getImages().add(item);
		// Returns false, not opened, when no external opening is asked or the platform has no
		// desktop support.
		if (!external || !java.awt.Desktop.isDesktopSupported())
			return false;
		try {
			java.awt.Desktop.getDesktop().open(item.getPath().toFile());
			return true;
		} catch (java.io.IOException | RuntimeException e) {
			Log.logger.error("Cannot open " + item.getPath() + ": " + e.getMessage());
			return false;
		}
	}

	public PropertyMap getProperties() {
		return settings;
	}

	public ProgressBar getProgress() {
		return progress;
	}

	public void setProgress(ProgressBar progress) {
		this.progress = progress;
	}

	public PanelListener getPanelListener() {
		// Without its own panel listener, the bridge takes the panel events.
		return panelListener != null ? panelListener : bridge;
	}

	public FileView getFileView() {
		return fileView;
	}

	public JsBridge getBridge() {
		return bridge;
	}

	/** Confirms the pending changes the bridge reported. */
	public void handlePending() {
		// The pending count is set back to zero before the windows are refreshed.
		pendingCount = 0;
		update();
	}

	public TransformStep getCheck() {
		return check;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isAvailable() {
		// True only after initialize(); a new application is NEW.
		return state == ComponentState.INITIALIZED;
	}

	public boolean isWireframe() {
		return wireframe;
	}

	public boolean isAlternativeMode() {
		return alternativeMode;
	}

	public boolean isTrackingEnabled() {
		return trackingEnabled;
	}

	public boolean isUhdEnabled() {
		// Both the application's own switch and the process-wide availability flag must be on.
		return uhdEnabled && uhdAvailable;
	}

	public boolean isModelEnabled() {
		return modelEnabled;
	}

	public boolean readFlag() {
		return debugLogging;
	}

	public double getTimeLimit() {
		return timeLimit;
	}

	/** Sets the time limit of the scene's animations, in seconds. */
	public void setTimeLimit(double seconds, boolean refresh) {
		this.timeLimit = seconds;
		if (refresh)
			update();
	}

	/**
	 * Prepares the computing: the processor always, the graphics card (OpenCL) when asked.
	 * @return whether it is ready
	 */
	public boolean prepare(boolean gpu) {
		if (!gpu)
			return true;
		try {
			// Throwable is caught as well, so a missing OpenCL class or native library gives false
			// instead of ending the start.
			return com.jogamp.opencl.CLPlatform.listCLPlatforms().length > 0;
		} catch (Throwable e) {
			Log.logger.debug("no OpenCL: " + e.getMessage());
			return false;
		}
	}

	public boolean prepare() {
		return prepare(false);
	}

	/** The floats per vertex of a vertex format; -1 for an unknown format. */
	public int getVertexSize(Object format) {
		Integer size = vertexSizes.get(format);
		// A format without a recorded size gives -1.
		return size == null ? -1 : size;
	}

	// scene

	public Scene2 getScene() {
		return scene;
	}

	public boolean hasScene() {
		return scene != null;
	}

	public boolean supports3d() {
		return DeviceType.view3D.isAvailable();
	}

	public boolean is3DEnabled() {
		return supports3d() && hasScene();
	}

	public Scene2 getSelection() {
		return selection;
	}

	public Viewer getViewer() {
		return viewer;
	}

	public MapViews getMapViewer() {
		return mapViews;
	}

	/** The views of the given kind. */
	public List<Controller> getViews(Object kind) {
		List<Controller> found = new ArrayList<>();
		for (Controller view : views)
			if (kind == null || kind.equals(view.getKind()))
				found.add(view);
		return found;
	}

	/** The controller of the main view: the first view. */
	public Controller getController() {
		// Null when there are no views.
		return views.isEmpty() ? null : views.get(0);
	}

	public boolean isScanEnabled() {
		return scanAvailable;
	}

	/** Makes a project the active one. */
	public boolean selectProject(Project project, boolean focus, boolean keepSelection) {
		if (project == null)
			return false;
		ActiveManager manager = ActiveManager.getInstance();
		// The project becomes both the active project and the session before the selection is
		// cleared.
		manager.setProject(project);
		manager.setSession(project);
		if (!keepSelection)
			manager.clear();
		if (focus)
			update();
		return true;
	}

	protected final List<Object> sceneItems = new CopyOnWriteArrayList<>();
	protected final List<Object> processed = new CopyOnWriteArrayList<>();
	protected final List<PropertyMap> requests = new CopyOnWriteArrayList<>();

	/** Shows an item: makes it the selection (with keepOthers the others stay selected; keepFile keeps the
	 *  file shown). */
	public void show(Object item, Object where, boolean keepOthers, boolean keepFile) {
		ActiveManager manager = ActiveManager.getInstance();
		// Without keepOthers the earlier selection is cleared before the item is selected.
		if (!keepOthers)
			manager.clear();
		manager.select(item);
		update();
	}

	public void open(Object item) {
		show(item, null, false, false);
	}

	public void open(Object item, Object where, boolean keepOthers, Object mode) {
		show(item, where, keepOthers, false);
	}

	/** Shows an item (at a point of it, when given) in the way the focus mode says. */
	public void locate(Object item, Object where, boolean keepOthers, FocusMode mode) {
		open(item, where, keepOthers, mode);
	}

	/** Adds an item to the 3D scene and selects it there. */
	public void showInScene(Object item, Scene2 scene, Object options) {
		// An item is added to the scene items only once. The selection scene is set before show(),
		// so the refresh it triggers already sees it.
		if (!sceneItems.contains(item))
			sceneItems.add(item);
		selection = scene;
		show(item, scene, false, false);
	}

	public void showAllInScene(Scene2 scene, List<?> items) {
		for (Object item : items)
			if (!sceneItems.contains(item))
				sceneItems.add(item);
		selection = scene;
		// select() clears the earlier selection, so only these items stay selected.
		select(items, null);
	}

	public void openInScene(Object item, Scene2 scene, Object options) {
		showInScene(item, scene, options);
	}

	public void focusInScene(Object item, Scene2 scene, Object options) {
		showInScene(item, scene, options);
	}

	public void applyToScene(Object item, Scene2 scene) {
		showInScene(item, scene, null);
	}

	public void showConstraintInScene(ConstraintItem item, Scene2 scene, Object options) {
		showInScene(item, scene, options);
	}

	public void showAxisInScene(AxisItem item, Scene2 scene) {
		applyToScene(item, scene);
	}

	/** Opens the entry editor of an item over the owner window. */
	public void openEntryEditor(ConstraintItem item, java.awt.Window owner) {
		if (item != null)
			new EntryEditorDialog(item, owner).setVisible(true);
	}

	/** Redraws an object after an editor changed it. */
	public void refreshObject(SceneObject object) {
		ActiveManager.getInstance().refresh(object);
	}

	/** Selects the items; the properties go with the request to the listeners. */
	public void select(List<?> items, PropertyMap properties) {
		ActiveManager manager = ActiveManager.getInstance();
		// The earlier selection is always cleared; an empty list leaves nothing selected.
		manager.clear();
		for (Object item : items)
			manager.select(item);
		update();
	}

	/** Runs an action on a target: the target is selected and the action run. */
	public void runAction(Object target, Object action, boolean keepOthers, boolean keepLast) {
		// keepLast is passed on as keepFile. Only a Runnable action is run, and only after the
		// target is shown.
		show(target, null, keepOthers, keepLast);
		if (action instanceof Runnable)
			((Runnable) action).run();
	}

	/** Marks an item as changed, to be computed again. */
	public void markChanged(Object item) {
		process(java.util.Collections.singletonList(item));
	}

	/** Recomputes the given items. */
	public void process(List<?> items) {
		for (Object item : items)
			if (!processed.contains(item))
				processed.add(item);
		update();
	}

	public void processAxis(AxisItem axis) {
		process(java.util.Collections.singletonList(axis));
	}

	/** Takes an axis out of the processed items, to be computed again. */
	public void resetAxis(AxisItem axis, boolean children, boolean refresh) {
		processed.remove(axis);
		if (refresh)
			update();
	}

	/** Takes a request (an import, an edit) for the scene. */
	public void submit(PropertyMap request) {
		requests.add(request);
		update();
	}

	public PropertyMap getViewSettings() {
		return settings;
	}

	public Tool getActiveTool() {
		return activeTool;
	}

	public void setActiveTool(Tool tool) {
		this.activeTool = tool;
	}

	/** The map views of the application: shows a page in each. */
	public static class MapViews extends ArrayList<ContentHolder> {
		private static final long serialVersionUID = 1L;

		public void showPage(Object page, Object center, Object project, boolean focus) {
			// Holders that are not controllers are skipped.
			for (ContentHolder holder : this) {
				Controller controller = holder.asController();
				if (controller != null)
					controller.showPage(page, center, focus);
			}
		}
	}

	/** Shows the files of the application: the selected one, and opens one with its program. */
	public static class FileView {
		private FileEntry selected;

		public void select(FileEntry entry) {
			this.selected = entry;
		}

		public FileEntry getSelected() {
			return selected;
		}

		public void display(FileEntry entry) {
			try {
				// A null entry or a platform without desktop support opens nothing.
				if (entry != null && java.awt.Desktop.isDesktopSupported())
					java.awt.Desktop.getDesktop().open(entry.getPath().toFile());
			} catch (java.io.IOException | RuntimeException e) {
				Log.logger.warn("cannot open " + entry.getPath() + ": " + e.getMessage());
			}
		}
	}

	/** The open dialogs. */
	public static class Registry {
		private final List<Object> items = new CopyOnWriteArrayList<>();

		public void register(Object item) {
			if (!items.contains(item))
				items.add(item);
		}

		public void unregister(Object item) {
			items.remove(item);
		}

		public List<Object> getItems() {
			return items;
		}
	}

	/** The open session windows. */
	public static class SessionRegistry extends Registry {
		public void addSession(Object session) {
			register(session);
		}

		public void removeSession(Object session) {
			unregister(session);
		}
	}
}
