package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What is active in the application: the selected objects, the active item, page and session, the
 * view camera and its transform, and the observers of the mouse actions in the views.
 */
public class ActiveManager {

	/**
	 * The only instance; getInstance and getCurrent both return it.
	 */
	private static final ActiveManager INSTANCE = new ActiveManager();
	/**
	 * The registry is static, so it is the same for every caller.
	 */
	private static final AppContext3.Registry registry = new AppContext3.Registry();

	private final List<Object> selection = new CopyOnWriteArrayList<>();
	/**
	 * Each action's list is made on its first observer. Copy-on-write lets an observer remove
	 * itself while being notified, as the submit handler does.
	 */
	private final Map<MouseAction, List<Observer>> observers = new EnumMap<>(MouseAction.class);
	private final List<PageDockable> pages = new ArrayList<>();
	private Object active;
	private PageDockable page;
	private Session2 session;
	private Project project;
	private Plugin plugin;
	private DataLocation location;
	private Camera view = new Camera();
	private final Matrix matrix = new Matrix();
	private int handleSize = 6;

	private ActiveManager() {
		matrix.setIdentity();
	}

	public static ActiveManager getInstance() {
		return INSTANCE;
	}

	/** The manager of the current view. */
	public static ActiveManager getCurrent() {
		return INSTANCE;
	}

	/** The registry of the open tables and reports. */
	public static AppContext3.Registry get() {
		return registry;
	}

	/** The active axis item, or null. */
	public static AxisItem getActive() {
		return INSTANCE.active instanceof AxisItem ? (AxisItem) INSTANCE.active : null;
	}

	/** The active scene object, or null. */
	public static SceneObject getActiveObject() {
		return INSTANCE.active instanceof SceneObject ? (SceneObject) INSTANCE.active : null;
	}

	/** The object the views display: the active one. */
	public static SceneObject getDisplay() {
		return getActiveObject();
	}

	/** The project of the active session. */
	public static Project getProject() {
		// A project set explicitly wins. Otherwise the session is used, if it is a Project.
		if (INSTANCE.project != null)
			return INSTANCE.project;
		return INSTANCE.session instanceof Project ? (Project) INSTANCE.session : null;
	}

	/** The axes of the view camera for a location. */
	public static Camera getAxes(DataLocation location) {
		// The location is not used; every location gets the same camera.
		return INSTANCE.view;
	}

	/** The position formats offered; all of them, or without the geo ones when there is no geo reference. */
	public static PositionType[] getFormats(boolean all) {
		// The flag is not used; all formats are always returned.
		return PositionType.values();
	}

	// selection

	public void select(Object item) {
		// Null is ignored and an item is selected only once.
		if (item != null && !selection.contains(item))
			selection.add(item);
	}

	public void clear() {
		selection.clear();
	}

	public List<Object> getSelection() {
		// The live list: callers' changes change the selection.
		return selection;
	}

	/** Makes an item (or page) the active one. */
	public void activate(Object item) {
		active = item;
		// Activating a page also makes it the current page and remembers it for findPage.
		if (item instanceof PageDockable)
			showPage((PageDockable) item);
	}

	public Object getActiveItem() {
		return active;
	}

	/** Shows an item: it becomes the active and the selected one. */
	public void showItem(ConstraintItem item) {
		activate(item);
		clear();
		select(item);
		redraw(true);
	}

	/** Redraws the views: every registered table and window is repainted. */
	public void refreshAll() {
		redraw(true);
	}

	/** Redraws an object after it changed. */
	public void refresh(SceneObject object) {
		select(object);
		redraw(true);
	}

	/** A constraint changed relative to an axis: the axis becomes the active item, the constraint the selection. */
	public void updateConstraint(ConstraintItem item, AxisItem axis, Object options) {
		// A null axis leaves the active item as it was.
		if (axis != null)
			active = axis;
		clear();
		select(item);
		redraw(true);
	}

	public void updateAxis(AxisItem item, AxisItem activeAxis) {
		if (activeAxis != null)
			active = activeAxis;
		clear();
		select(item);
		redraw(true);
	}

	public void redraw(boolean now) {
		// With now false nothing is redrawn. Only registered AWT components are repainted.
		if (now)
			for (Object item : registry.getItems())
				if (item instanceof java.awt.Component)
					((java.awt.Component) item).repaint();
	}

	public void reset() {
		// The page, session and project are kept.
		active = null;
		selection.clear();
	}

	// pages and session

	public PageDockable getPage() {
		return page;
	}

	public void showPage(PageDockable page) {
		this.page = page;
		// Pages are only ever added, never removed.
		if (page != null && !pages.contains(page))
			pages.add(page);
	}

	/** The known page with the given title or path. */
	public PageDockable findPage(String name) {
		for (PageDockable p : pages)
			if (name != null && (name.equals(p.getTitle()) || name.equals(p.getPath(false))))
				return p;
		return null;
	}

	public Session2 getSession() {
		return session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/** The document of the active project. */
	public Document3 getDocument() {
		Project p = getProject();
		return p == null ? null : p.getDocument();
	}

	public Workspace getWorkspace() {
		AppContext4 app = AppContext4.getInstance();
		return app == null ? null : app.getWorkspace();
	}

	/** The data location of the view: the one set, else the active session. */
	public DataLocation getLocation() {
		// The session serves as the location when none was set.
		return location != null ? location : session;
	}

	public void setLocation(DataLocation location) {
		this.location = location;
	}

	// view

	public Camera getView() {
		return view;
	}

	public void setView(Camera view) {
		this.view = view;
	}

	/** The transform of the active view. */
	public Matrix getMatrix() {
		return new Matrix(view.getTransform());
	}

	public int getHandleSize() {
		return handleSize;
	}

	/**
	 * The hotspot style is the handle size.
	 */
	public int getHotspotStyle() {
		return handleSize;
	}

	public Plugin getActivePlugin() {
		return plugin;
	}

	// mouse observers

	public void addObserver(MouseAction action, Observer observer) {
		observers.computeIfAbsent(action, a -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void removeObserver(MouseAction action, Observer observer) {
		List<Observer> list = observers.get(action);
		if (list != null)
			list.remove(observer);
	}

	/**
	 * Asks for a pick: the next click event in a view answers the request, then the answer handler runs
	 * with the request.
	 */
	public void submit(Request request, Object options, java.util.function.Function<Object, OperationResult> onAnswer) {
		// Held in an array so the lambda can refer to itself in order to remove itself.
		Observer[] waiting = new Observer[1];
		waiting[0] = (source, event) -> {
			// Other click events leave the request waiting.
			if (!(event instanceof InteractionEvent))
				return;
			// Removed before answering, so a request is answered by one click only. The handler's
			// result is not used.
			removeObserver(MouseAction.MOUSE_CLICK, waiting[0]);
			request.addResult((InteractionEvent) event);
			if (onAnswer != null)
				onAnswer.apply(request);
		};
		addObserver(MouseAction.MOUSE_CLICK, waiting[0]);
	}

	/** Tells the observers of the action, and those of every action, about a mouse event. */
	public void fireEvent(Observable source, Object event, MouseAction action) {
		notify(observers.get(action), source, event);
		// This skips MOUSE_ANY when it is the action itself, so its observers hear each event
		// once.
		if (action != MouseAction.MOUSE_ANY)
			notify(observers.get(MouseAction.MOUSE_ANY), source, event);
	}

	private static void notify(List<Observer> list, Observable source, Object event) {
		if (list != null)
			for (Observer observer : list)
				observer.update(source, event);
	}
}
