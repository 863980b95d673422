package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the user works on: the data locations (the current one first), the default data source, the tree
 * of its entries and the root group, the active item, the project open for editing, and the views
 * attached to it.
 */
public class Workspace {

	/**
	 * Made when the class loads; prepare does the work that needs the settings.
	 */
	private static final Workspace INSTANCE = new Workspace();

	private final List<DataLocation> locations = new CopyOnWriteArrayList<>();
	private final List<Object> views = new CopyOnWriteArrayList<>();
	/**
	 * A plain HashMap, unlike the copy-on-write lists; keys are matched by equals.
	 */
	private final Map<Object, TreeNode> nodes = new HashMap<>();
	private final RootNode rootNode = new RootNode();
	private DataLocation currentLocation;
	private ConnectionSource defaultSource;
	private GroupNode rootGroup;
	private AxisItem active;
	private Object editableProject;
	private boolean prepared;

	public static Workspace getInstance() {
		return INSTANCE;
	}

	/** The workspace; with create it is made ready first. */
	public static Workspace get(boolean create) {
		if (create)
			prepare();
		return INSTANCE;
	}

	/** Makes the workspace ready: the current session is its current location. */
	public static synchronized void prepare() {
		// Runs only once; being synchronized, a second call waits and then returns here.
		if (INSTANCE.prepared)
			return;
		INSTANCE.prepared = true;
		Session2 session = Settings2.getInstance().getSession();
		// A location set before prepare is kept; the session only fills an empty one.
		if (session != null && INSTANCE.currentLocation == null)
			INSTANCE.setCurrentLocation(session);
	}

	/** The application the workspace belongs to. */
	public AppContext getContext() {
		return AppContext.getInstance();
	}

	/** The item the views show: the active one, or null. */
	public AxisItem getView() {
		return active;
	}

	/** The item being worked on, or null. */
	public static AxisItem getActive() {
		return INSTANCE.active;
	}

	public static void setActive(AxisItem item) {
		INSTANCE.active = item;
	}

	/** The source new data goes to: the one set, else a source in the current location's folder. */
	public static synchronized ConnectionSource getDefaultSource() {
		// Made on first need and then kept, even if the session changes later; with no session its
		// name and folder are null.
		if (INSTANCE.defaultSource == null) {
			Session2 s = Settings2.getInstance().getSession();
			INSTANCE.defaultSource = new ConnectionSource("default", s == null ? null : s.getName(),
					s == null ? null : s.getDirectory());
		}
		return INSTANCE.defaultSource;
	}

	public DataLocation getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(DataLocation location) {
		this.currentLocation = location;
		// A location is put first only when new; setting a known one again leaves the order as it
		// is.
		if (location != null && !locations.contains(location))
			locations.add(0, location);
	}

	public List<DataLocation> getLocations() {
		// A snapshot that cannot be changed; later changes to the locations do not show in it.
		return Collections.unmodifiableList(new ArrayList<>(locations));
	}

	public RootNode getRootNode() {
		return rootNode;
	}

	/** The node of the entry with the key, or null. */
	public TreeNode lookup(Object key) {
		return nodes.get(key);
	}

	public void register(Object key, TreeNode node) {
		// A second node for the same key replaces the first.
		nodes.put(key, node);
	}

	public GroupNode getRootGroup() {
		return rootGroup;
	}

	/** The project being edited: the one set, else the application's current project. */
	public Object getEditableProject() {
		// The fallback is asked each time, so it follows the application's current project until
		// one is set here.
		return editableProject != null ? editableProject : AppConfig.getInstance().getCurrentProject();
	}

	/** Attaches a view that shows the workspace. */
	public void attach(Object view) {
		if (!views.contains(view))
			views.add(view);
	}
}
