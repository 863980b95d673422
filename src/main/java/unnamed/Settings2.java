package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import geometry.Matrix3;
import geometry.Vector32;

/**
 * The settings of the running application and the register of what it has open: the sessions (the
 * current one first), the pages and the images on them, the captures the images were taken in, the
 * components registered by the windows, and the lists the tools read (labels, items, materials ...).
 * It also converts positions between the sessions' frames. A setting not given has its default.
 */
public class Settings2 extends PropertyMap {

	private static final long serialVersionUID = 1L;

	/**
	 * The one shared instance; the four static accessors below all return it.
	 */
	private static final Settings2 INSTANCE = new Settings2();

	/** Resources named by key (icon paths ...). */
	public static PropertyMap source = new PropertyMap();
	/** Components and texts a window left for the others. */
	public static PropertyMap fallback;

	/**
	 * Starts as an empty array rather than null.
	 */
	private static String[] labels = new String[0];
	private static boolean active;
	private static int limit;
	private static String title;
	private static String name;
	/**
	 * Ratio starts at 1.0; the other values start at zero, false or null.
	 */
	private static double ratio = 1.0;
	private static double margin;
	private static final ArrayList<Object[]> items = new ArrayList<>();
	private static final PropertyMap owner = new PropertyMap();
	private static final Map<String, List<?>> lists = new HashMap<>();
	private static final Map<Object, CaptureItem> captures = new HashMap<>();
	private static final Registry registry = new Registry();
	private static Object defaultValue;

	/**
	 * Copy-on-write lists: the loops in find walk a snapshot, so a session or component added
	 * meanwhile does not break them.
	 */
	private final List<Session2> sessions = new CopyOnWriteArrayList<>();
	private final Images images = new Images();
	private final List<Object> components = new CopyOnWriteArrayList<>();
	/**
	 * Index 0 is orbiting and index 1 the perspective toggle; both start enabled.
	 */
	private final boolean[] enabled = { true, true };
	private final EntryChecker checker = new EntryChecker();
	private Session2 session;

	public static Settings2 getInstance() {
		return INSTANCE;
	}

	public static Settings2 instance() {
		return INSTANCE;
	}

	public static Settings2 current() {
		return INSTANCE;
	}

	public static Settings2 get() {
		return INSTANCE;
	}

	// lists and values the tools read ------------------------------------------------------------

	public static String[] getLabels() {
		return labels;
	}

	public static boolean isActive() {
		return active;
	}

	public static int getLimit() {
		return limit;
	}

	public static String getTitle() {
		return title;
	}

	public static String getName() {
		return name;
	}

	public static double getRatio() {
		return ratio;
	}

	public static double getMargin() {
		return margin;
	}

	public static ArrayList<Object[]> getItems() {
		return items;
	}

	public static PropertyMap getOwner() {
		return owner;
	}

	/** The list of that kind (profiles, processors, materials ...); empty until one is set. */
	@SuppressWarnings("unchecked")
	private static <T> List<T> list(String kind) {
		// The first request for a kind creates and keeps an empty list, so every later caller gets
		// that same list and sees what others add to it. The element type is not checked: reading
		// one kind as two types fails only where an element is used.
		return (List<T>) lists.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
	}

	public static <T> List<T> getEntries() {
		return list("entries");
	}

	public static <T> List<T> getProcessors() {
		return list("processors");
	}

	public static List<String> getMaterialNames() {
		return list("materials");
	}

	public <T> List<T> sources() {
		return list("sources");
	}

	public <T> List<T> projectors() {
		return list("projectors");
	}

	/** The default value of a setting that a tool takes when it is given none; null unless set. */
	@SuppressWarnings("unchecked")
	public static <T> T getDefault() {
		return (T) defaultValue;
	}

	// captures ---------------------------------------------------------------------------------

	public static boolean hasCaptures() {
		return !captures.isEmpty();
	}

	/** The capture the item was taken in, or null. */
	public static CaptureItem getCapture(Object item) {
		// Images and axes are looked up by their key, any other object by itself.
		return item == null ? null : captures.get(resolveKey(item));
	}

	// sessions --------------------------------------------------------------------------------

	/** The current session: the one made current, else the application configuration. */
	public Session2 getSession() {
		// With no session made current, the application configuration stands in.
		return session != null ? session : AppConfig.getInstance();
	}

	public void setSession(Session2 session) {
		// Null clears the current choice. A new session goes to the front of the list; one already
		// open keeps its place, so the current one is not always first.
		this.session = session;
		if (session != null && !sessions.contains(session))
			sessions.add(0, session);
	}

	/** The open sessions; with current the current one is among them. */
	public List<Session2> getSessions(boolean current) {
		// A copy, so callers may change the list without touching the open sessions.
		List<Session2> list = new ArrayList<>(sessions);
		Session2 s = getSession();
		// The current session may be the application configuration, which is not in the list; with
		// current it is put in front.
		if (current && !list.contains(s))
			list.add(0, s);
		if (!current)
			list.remove(s);
		return list;
	}

	/** The project of the current session. */
	public Session2 getProject() {
		return getSession();
	}

	/** The session a page is shown in: the current one. */
	public static Session2 getSession(Object page) {
		return INSTANCE.getSession();
	}

	/** The session an item belongs to. */
	public static Session2 sessionOf(SceneObject item) {
		return item == null ? null : item.getProject();
	}

	/** The session the host opened: it becomes the current one. Returns the host's project. */
	public static Object resolve(ProjectHost host, AppContext context, EntryStore store) {
		if (host == null)
			return null;
		AppConfig project = host.getProject();
		// Only a project the host actually has becomes current; a null host or project changes
		// nothing.
		if (project != null)
			INSTANCE.setSession(project);
		return project;
	}

	/** First of the current session, the open sessions and the registered components that is a T. */
	public <T> T find(Class<T> type) {
		// Order decides when several match: the current session first, then the open sessions,
		// then the components in the order they registered.
		if (type.isInstance(getSession()))
			return type.cast(getSession());
		for (Session2 s : sessions)
			if (type.isInstance(s))
				return type.cast(s);
		for (Object o : components)
			if (type.isInstance(o))
				return type.cast(o);
		return null;
	}

	/** The T a cursor belongs to: the project of its item or of one of its parents, else the current one. */
	public static <T> T find(Cursor2 cursor, Class<T> type) {
		// Walks up from the cursor; the nearest cursor whose axis, or the axis's project, is a T
		// wins.
		for (Cursor2 c = cursor; c != null; c = c.getParent()) {
			AxisItem axis = c.getAxis();
			if (type.isInstance(axis))
				return type.cast(axis);
			if (axis != null && type.isInstance(axis.getProject()))
				return type.cast(axis.getProject());
		}
		// No cursor up the chain matched, so the search of the whole register decides.
		return INSTANCE.find(type);
	}

	public static <T> T lookup(Cursor2 cursor, Class<T> type) {
		return find(cursor, type);
	}

	/** A cursor's tree fits the project when the project has no model yet or the cursor is of its model. */
	public static boolean isCompatible(Cursor2 cursor, Project project) {
		if (cursor == null)
			return false;
		// A project with no model yet accepts any non-null cursor; otherwise the models must be
		// the same object.
		if (project == null || project.getModel() == null)
			return true;
		return cursor.getModel() == project.getModel();
	}

	// frames --------------------------------------------------------------------------------

	/** The transform from the frame of one session to that of another. */
	public Matrix3 getTransform(Session2 from, Session2 to) {
		Matrix3 m = new Matrix3();
		m.setIdentity();
		// The same session, even a geo-referenced one, gives the identity.
		if (from == to)
			return m;
		// A session that is not geo-referenced adds nothing, so between two such sessions the
		// result is the identity.
		if (from != null && from.isGeoReferenced())
			m.mul(from.getGeoTransform(false), m);
		if (to != null && to.isGeoReferenced())
			m.mul(to.getInverseGeoTransform(false), m);
		return m;
	}

	/** A position given in the frame of one session, in that of another. */
	public static Vector32 transform(Vector32 point, Session2 from, Session2 to) {
		if (point == null)
			return null;
		Vector32 p = new Vector32(point);
		// The transform is applied to p, built from point, which is then returned.
		INSTANCE.getTransform(from, to).transform(p);
		return p;
	}

	public static Vector32 transform(geometry.Vertex point, Session2 from, Session2 to) {
		return point == null ? null : transform(new Vector32(point), from, to);
	}

	// pages and images -----------------------------------------------------------------------

	/** Whether the page shows the item (or the item it was taken from). */
	public boolean contains(PageDockable page, ImageItem item) {
		if (page == null || item == null)
			return false;
		// Only the item itself and its direct parent are compared, not older ancestors.
		for (ImageItem i : page.getItems())
			if (i.isSameAs(item) || (item.getParent() != null && i.isSameAs(item.getParent())))
				return true;
		return false;
	}

	public static Images getImages() {
		return INSTANCE.images;
	}

	/** The image saved under the reference: a known image with that key, id or path, else the image file there. */
	public ImageItem findLocator(String reference) {
		// A null or empty reference gives null before the file system is touched.
		if (reference == null || reference.isEmpty())
			return null;
		ImageItem known = images.find(reference);
		if (known != null)
			return known;
		Path path = Paths.get(reference);
		// Only an existing regular file is read; a folder or missing path gives null.
		if (!Files.isRegularFile(path))
			return null;
		ImageItem item = new ImageItem(path, null, true);
		// The new image is registered, so the next lookup finds it among the known images.
		images.add(item);
		return item;
	}

	/** The reference an image is saved under (its path). */
	public String getPath(ImageItem item) {
		if (item == null)
			return "";
		Path p = item.getPath();
		// Without a path the key's text is the reference; Images.find matches that text too.
		return p == null ? String.valueOf(item.getKey()) : p.toAbsolutePath().toString();
	}

	/** The first of the item's frame, project and sessions that is a T. */
	public static <T> T findAncestor(ImageItem item, Class<T> type) {
		if (item == null)
			return null;
		// Array order decides which owner wins when several are a T; null entries never match.
		// When none is, the parent is searched the same way.
		Object[] owners = { item.getSource(), item.getProject(), item.getSession(), item.getSourceSession(),
				item.getContext() };
		for (Object o : owners)
			if (type.isInstance(o))
				return type.cast(o);
		return item.getParent() != null ? findAncestor(item.getParent(), type) : null;
	}

	/** The key an item is known by. */
	public static Object resolveKey(Object item) {
		if (item instanceof ImageItem)
			return ((ImageItem) item).getKey();
		if (item instanceof AxisItem)
			return ((AxisItem) item).getKey();
		return item;
	}

	// validation of subscribed files -------------------------------------------------------

	/** The validation service of subscribed files. */
	public EntryChecker getChecker() {
		return checker;
	}

	/** Decides on a pending file with the validation service: validated, or (refuse) refused. */
	public boolean apply(FileEntry entry, boolean refuse) {
		return checker.apply(entry, refuse);
	}

	// components --------------------------------------------------------------------------

	public void register(Object component) {
		if (component != null && !components.contains(component))
			components.add(component);
	}

	public static Registry getRegistry() {
		return registry;
	}

	/** Whether orbiting (false) or the perspective toggle (true) may be used. */
	public boolean isEnabled(boolean perspective) {
		return enabled[perspective ? 1 : 0];
	}

	public void setEnabled(boolean perspective, boolean value) {
		enabled[perspective ? 1 : 0] = value;
	}

	/** The images the application knows, and the one shown last. */
	public static class Images {
		/**
		 * Insertion order is what getCurrent reads to pick the last image. Adding an image whose
		 * key is already known replaces it but keeps its old position.
		 */
		private final Map<Object, ImageItem> byKey = new LinkedHashMap<>();
		private ImageItem current;

		public synchronized void add(ImageItem item) {
			if (item != null)
				byKey.put(item.getKey(), item);
		}

		/** The image shown last; with any, the last known one when none was shown. */
		public synchronized ImageItem getCurrent(boolean any) {
			// Returns current when it is set, when any is false, or, as null, when no image is
			// known.
			if (current != null || !any || byKey.isEmpty())
				return current;
			ImageItem last = null;
			for (ImageItem i : byKey.values())
				last = i;
			return last;
		}

		/**
		 * The reference must not be null. Key text, id and absolute path are tried for each image
		 * in insertion order; the first hit wins.
		 */
		public synchronized ImageItem find(String reference) {
			for (ImageItem i : byKey.values())
				if (reference.equals(String.valueOf(i.getKey())) || reference.equals(i.getId())
						|| (i.getPath() != null && reference.equals(i.getPath().toAbsolutePath().toString())))
					return i;
			return null;
		}

	}

	/** The components (menus, projects ...) the windows registered. */
	public static class Registry {
		private final List<Object> registered = new CopyOnWriteArrayList<>();
		private final List<Object> attached = new CopyOnWriteArrayList<>();

		public void register(Object component) {
			if (!registered.contains(component))
				registered.add(component);
		}

		/** Attaches the state (project) of a window. */
		public void attach(Object state) {
			if (!attached.contains(state))
				attached.add(state);
		}

	}
}
