package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The state of a project as the editor windows use it: its folders (camera sequences), their steps, the
 * bodies that can be placed, the open editor windows and the scene graph the items are attached to. The
 * hub's project ({@link Project2}) is one and keeps the layers, cameras and groups itself. A tool's helper
 * (made for a tool with a message) only knows whether it runs.
 */
public class Helper {

	private final Object tool;
	private final String message;
	private boolean running;
	private final ArrayList<FolderNode> folders = new ArrayList<>();
	private final ArrayList<SceneNode> steps = new ArrayList<>();
	private final ArrayList<Body> bodies = new ArrayList<>();
	private final List<Window> windows = new ArrayList<>();
	private final Graph graph = new Graph();
	private FolderNode focusedFolder;
	private final ArrayList<Layer> layers = new ArrayList<>();
	private final ArrayList<Camera2> cameras = new ArrayList<>();
	private final List<GroupNode> groups = new ArrayList<>();
	private Camera2 camera;

	/**
	 * For subclasses such as the hub's project: no tool and no message.
	 */
	protected Helper() {
		this.tool = null;
		this.message = null;
	}

	/** The helper of a tool: shown with the message while the tool runs. */
	public Helper(Object tool, String message) {
		this.tool = tool;
		this.message = message;
	}

	public Object getTool() {
		return tool;
	}

	public String getMessage() {
		return message;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	// the project's content (the hub's project keeps its own)

	public AppContext4 getApp() {
		return AppContext4.getInstance();
	}

	public ArrayList<Layer> getLayers() {
		return layers;
	}

	public List<GroupNode> getGroups() {
		return groups;
	}

	public Camera2 getCamera() {
		return camera;
	}

	public void setCamera(Camera2 camera) {
		this.camera = camera;
	}

	public ArrayList<Camera2> getCameras() {
		return cameras;
	}

	public void addCamera(Camera2 camera) {
		// Adding a camera that is already listed (by equals) does nothing.
		if (!cameras.contains(camera))
			cameras.add(camera);
	}

	public void removeCamera(Camera2 camera) {
		cameras.remove(camera);
		// Removing the current camera also clears it, so getCamera never returns a camera that was
		// removed.
		if (this.camera == camera)
			this.camera = null;
	}

	/** Something was changed by an editor; the hub's project shows it anew. */
	public void changed() {
	}

	// the application

	/** The application the project runs in; the running one when the project has none. */
	public AppContext3 getContext() {
		// Falls back to the running context only when getApp returns null.
		return getApp() != null ? getApp() : AppContext3.getInstance();
	}

	public App getSettings() {
		return App.getInstance();
	}

	/** Registers an editor window with the application (for its keys and focus). */
	public void registerWindow(Window window) {
		// The window is listed once, but it is handed to the context on every call.
		if (!windows.contains(window))
			windows.add(window);
		AppContext3 context = getContext();
		if (context != null)
			context.register(window);
	}

	public List<Window> getWindows() {
		return windows;
	}

	// bodies, steps and layers

	public ArrayList<Layer> getAvailableLayers() {
		return getLayers();
	}

	/** The bodies that steps can place. */
	public ArrayList<Body> getBodies() {
		return bodies;
	}

	public void addBody(Body body) {
		if (!bodies.contains(body))
			bodies.add(body);
	}

	/** The steps of the project. */
	public ArrayList<SceneNode> getSteps() {
		return steps;
	}

	/** The step that places the body; null when there is none. */
	public SceneNode findStep(Body body) {
		for (SceneNode step : steps)
			if (step.getTarget() == body)
				return step;
		return null;
	}

	/** A camera sequence was edited: it is added to the project when new, and the project is refreshed. */
	public void cameraChanged(Camera2 camera) {
		if (camera == null)
			return;
		// A new camera is only added; changed runs only for a camera already known.
		if (!getCameras().contains(camera))
			addCamera(camera);
		else
			changed();
	}

	// folders and pages

	public ArrayList<FolderNode> getPeriods() {
		return folders;
	}

	public void insertFolder(FolderNode folder, boolean first) {
		if (folders.contains(folder))
			return;
		// With first set, the folder goes to the front of the list, otherwise to the end.
		if (first)
			folders.add(0, folder);
		else
			folders.add(folder);
		// Every folder is also a camera of the project.
		addCamera(folder);
	}

	public void selectFolder(FolderNode folder) {
		setCamera(folder);
	}

	public void focusFolder(FolderNode folder) {
		focusedFolder = folder;
		setCamera(folder);
	}

	public void deleteFolder(FolderNode folder) {
		folders.remove(folder);
		// The folder's steps leave the project too. The focused folder and the current camera are
		// cleared when they were this folder.
		steps.removeAll(folder.getNodes());
		if (focusedFolder == folder)
			focusedFolder = null;
		removeCamera(folder);
	}

	/** A copy of a folder with copies of its steps, not yet in the project. */
	public Object duplicate(Dependency node) {
		FolderNode source = (FolderNode) node;
		// The copy is not inserted in the folders; the caller has to insertFolder it. Its step
		// copies, however, join the project's steps at once.
		FolderNode copy = new FolderNode(source.getOwner(), source.getName());
		copy.setTransform(source.getTransform());
		copy.setMode(source.getMode());
		// The time is copied through its millisecond value, so the copy's calendar is its own.
		copy.getCalendar().setTimeInMillis(source.getCalendar().getTimeInMillis());
		for (SceneNode step : source.getNodes()) {
			SceneNode c = new SceneNode(copy, step.getWindow());
			c.setName(step.getName());
			c.setLabel(step.getLabel());
			c.setComment(step.getComment());
			c.setTarget(step.getTarget());
			c.setLayer(step.getLayer());
			c.setTimeOffset(step.getTimeOffset());
			c.setLocalTransform(step.getLocalTransform());
			c.setMaterial(step.getMaterial());
			c.setClip(step.getClip());
			copy.addNode(c);
			steps.add(c);
		}
		return copy;
	}

	/** Takes the page out of its folder; it stays a step of the project. */
	public void removePage(Element3 page) {
		// Only SceneNode pages that have an owner are taken out of a folder.
		if (page.getOwner() != null && page instanceof SceneNode)
			page.getOwner().removeNode((SceneNode) page);
		changed();
	}

	/** Deletes the page: out of its folder and out of the project. */
	public void deletePage(Element3 page) {
		removePage(page);
		steps.remove(page);
		changed();
	}

	/** The steps of other folders that are linked under the folder's steps. */
	public Collection<SceneNode> getAnchors(FolderNode folder) {
		// The linked set keeps the order in which anchors are found and drops duplicates.
		Set<SceneNode> anchors = new LinkedHashSet<>();
		for (SceneNode step : folder.getNodes())
			for (Holder link : step.getLinks())
				if (link instanceof SceneNode && ((SceneNode) link).getOwner() != folder)
					anchors.add((SceneNode) link);
		return anchors;
	}

	public Graph getGraph() {
		return graph;
	}

	/** The scene graph of the project: the items shown and the active axis they attach to. */
	public class Graph {

		private final List<ConversionResult> results = new ArrayList<>();

		/** Takes an object out of the scene. */
		public void removeObject(SceneObject object) {
			// The body is removed by equals, and the active manager is told even when the object
			// was not a body.
			bodies.remove(object);
			ActiveManager.getInstance().refresh(object);
		}

		/** The axis new items attach to; null when none is active. */
		public AxisItem getActiveNode() {
			return ActiveManager.getActive();
		}

		public void attachConstraint(ConstraintItem item, AxisItem node, Object options) {
			addBody(item);
			ActiveManager.getInstance().updateConstraint(item, node, options);
		}

		public void attachResult(ConversionResult result, AxisItem node) {
			// Each result is listed once, but the node is activated on every call.
			if (!results.contains(result))
				results.add(result);
			ActiveManager.getInstance().activate(node);
		}

		public List<ConversionResult> getResults() {
			return results;
		}
	}
}
