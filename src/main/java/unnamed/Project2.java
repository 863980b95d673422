package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The project the hub window works on: its models and animations (root items of rows), the timeline
 * events of the animations, the imported files, layers and camera sequences, the current time and
 * whether it plays. It fills the controllers of the hub's tables and tells its listeners of changes.
 *
 * Files: a project file (save, model load) is the amount of time and the root items; a data file (data
 * save, animation load) is the header and the rows; an export (export, open) is the header, the
 * amount, the root items, the files and the names of the layers and cameras.
 */
public class Project2 extends Helper {

	private static String[] columnNames;

	private final AppContext4 app;
	/**
	 * Copy-on-write lists let a listener add or remove listeners during delivery without a
	 * ConcurrentModificationException; each delivery walks the list as it was when it began.
	 */
	private final List<SelectionListener3> listeners = new CopyOnWriteArrayList<>();
	private final List<ModelListener> modelListeners = new CopyOnWriteArrayList<>();
	/**
	 * A linked map keeps roots in the order they were added, which is the order of their table
	 * rows and of an export.
	 */
	private final Map<String, RootItem> roots = new LinkedHashMap<>();
	/**
	 * Never null: setCurrent and load put an empty item in place of none.
	 */
	private RootItem current = new RootItem();
	private final ArrayList<Strings3> events = new ArrayList<>();
	private final List<String> files = new ArrayList<>();
	private final ArrayList<Layer> layers = new ArrayList<>();
	private final ArrayList<Camera2> cameras = new ArrayList<>();
	private final List<GroupNode> groups = new ArrayList<>();
	private final List<NameRecord> records = new ArrayList<>();
	private Camera2 camera;
	/**
	 * Guarded by its own lock in getCurrentTime and setCurrentTime.
	 */
	private final Calendar currentTime = Calendar.getInstance();
	private volatile boolean playing;
	/**
	 * Six values each, in the order given by applyLayout and configure.
	 */
	private final int[] layout = new int[6];
	private final int[] scale = new int[6];
	private String path;

	private Controller4 controller;
	private Controller5 controller5;
	private ViewController viewController;
	private Controller6 controller6;
	private Controller7 controller7;
	private Controller8 controller8;
	private Controller9 controller9;
	private Controller10 controller10;
	private Session3 session;

	public Project2(AppContext4 app) {
		this.app = app;
	}

	/** The column names kept from an earlier run; none unless set. */
	public static String[] loadColumnNames() {
		return columnNames;
	}

	public AppContext4 getApp() {
		return app;
	}

	/** The path of the project file last opened; null before. */
	public String getPath() {
		return path;
	}

	// listeners and controllers

	public void addListener(SelectionListener3 listener) {
		// Adding a listener twice has no effect, so it is called once per event.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(SelectionListener3 listener) {
		listeners.remove(listener);
	}

	/** Attaches a model listener: a table or a controller. */
	public void attach(ModelListener listener) {
		if (!modelListeners.contains(listener))
			modelListeners.add(listener);
	}

	public void detach(ModelListener listener) {
		modelListeners.remove(listener);
	}

	/** Whoever keeps the focus of the project's windows: the application. */
	public AppContext4 getFocusHandler() {
		return app;
	}

	public ActiveManager getManager() {
		return ActiveManager.getInstance();
	}

	public Controller4 getController() {
		// Created on first use, like the other controllers, each reporting its table's selection
		// through fireSelectionChanged.
		if (controller == null)
			controller = new Controller4(this::fireSelectionChanged);
		return controller;
	}

	public Controller5 getController5() {
		if (controller5 == null)
			controller5 = new Controller5(this::fireSelectionChanged);
		return controller5;
	}

	public ViewController getViewController() {
		if (viewController == null)
			viewController = new ViewController(this::fireSelectionChanged);
		return viewController;
	}

	public Controller6 getController6() {
		if (controller6 == null)
			controller6 = new Controller6(this::fireSelectionChanged);
		return controller6;
	}

	public Controller7 getController7() {
		if (controller7 == null)
			controller7 = new Controller7(this::fireSelectionChanged);
		return controller7;
	}

	public Controller8 getController8() {
		if (controller8 == null)
			controller8 = new Controller8(this::fireSelectionChanged);
		return controller8;
	}

	public Controller9 getController9() {
		if (controller9 == null)
			controller9 = new Controller9(this::fireSelectionChanged);
		return controller9;
	}

	public Controller10 getController10() {
		if (controller10 == null)
			controller10 = new Controller10(this::fireSelectionChanged);
		return controller10;
	}

	public Session3 getSession() {
		if (session == null)
			session = new Session3(this::fireSelectionChanged);
		return session;
	}

	// content

	public Map<String, RootItem> getRoots() {
		return roots;
	}

	/** The model or animation loaded last (an empty one before any). */
	public RootItem getCurrent() {
		return current;
	}

	public void setCurrent(RootItem item) {
		// A null item is kept as an empty root item, so refresh can always read its rows.
		current = item == null ? new RootItem() : item;
		refresh();
	}

	/** The timeline events (rows with a time), by time. */
	public ArrayList<Strings3> getEvents() {
		return events;
	}

	public List<String> getFiles() {
		return files;
	}

	public List<GroupNode> getGroups() {
		return groups;
	}

	/** The record whose value is the item; null when there is none. */
	public NameRecord findRecord(Object item) {
		// Compares by identity, not equals. Records hold only root items and are rebuilt on each
		// refresh.
		for (NameRecord r : records)
			if (r.getValue() == item)
				return r;
		return null;
	}

	/** Adds a file to the project. */
	public void addFile(String file) {
		files.add(file);
		refresh();
		fire(SelectionListener3::itemAdded, "file", file);
	}

	/** Adds a root item, under a name not taken yet, and makes it the current one. */
	public void addRoot(RootItem item) {
		String name = item.getName();
		// An empty or taken name gets the first free number from 2 added to the item's own name.
		// With "a" and "a2" taken, a new "a" becomes "a3"; an empty name becomes "2".
		for (int i = 2; name.isEmpty() || roots.containsKey(name); i++)
			name = item.getName() + i;
		item.setName(name);
		roots.put(name, item);
		current = item;
		// Only rows with a time of zero or more become events; rows with a negative time stay off
		// the timeline.
		for (Strings3 row : item.getItems())
			if (row.getTime() >= 0)
				events.add(row);
		// The events are sorted again after each root so that the first and last give the start
		// and end. The sort is stable, so rows with equal times keep their order of adding.
		events.sort(Comparator.comparingLong(Strings3::getTime));
		refresh();
	}

	/** The time from the first to the last event, in milliseconds. */
	public long getAmount() {
		// For example, events at 1,000 and 4,500 give 3,500; a single event or none gives 0.
		return events.isEmpty() ? 0 : events.get(events.size() - 1).getTime() - events.get(0).getTime();
	}

	public Calendar getStartTime() {
		// With no events, both start and end are the time of the call.
		Calendar c = Calendar.getInstance();
		if (!events.isEmpty())
			c.setTimeInMillis(events.get(0).getTime());
		return c;
	}

	public Calendar getEndTime() {
		Calendar c = Calendar.getInstance();
		if (!events.isEmpty())
			c.setTimeInMillis(events.get(events.size() - 1).getTime());
		return c;
	}

	/** Something of the project was changed by an editor: the tables show it anew. */
	public void changed() {
		refresh();
	}

	/** Fills the controllers anew and tells the listeners. */
	public void refresh() {
		// Records are rebuilt from the roots first, since findRecord and the root table read them.
		records.clear();
		for (RootItem r : roots.values())
			records.add(new NameRecord(r.getName(), r));
		List<Tagged> list = new ArrayList<>();
		for (NameRecord r : records)
			list.add(new ItemNode(r));
		getController6().setItems(list);
		getController5().setItems(nodes(events));
		getController7().setItems(nodes(layers));
		getController8().setItems(nodes(cameras));
		getController9().setItems(nodes(files));
		// The row table shows the rows of the current root only.
		getController10().setItems(nodes(current.getItems()));
		List<Tagged> sections = new ArrayList<>();
		List<Tagged> entries = new ArrayList<>();
		// Each root gives one section and one action entry on the same data, so both tables show
		// the same rows.
		for (RootItem r : roots.values()) {
			ItemData data = new ItemData(new Section(r.getName()));
			for (Strings3 row : r.getItems())
				data.getNames().add(new NameRecord(row.getLabel(), row));
			sections.add(new SectionNode(data));
			entries.add(new ActionNode(data));
		}
		getViewController().setItems(sections);
		getController().setItems(entries);
		getSession().refresh();
		// Model listeners are told last, once every controller holds the new items.
		fireModel(ModelListener::onUpdate, "project", this);
	}

	private static List<Tagged> nodes(Collection<?> values) {
		List<Tagged> list = new ArrayList<>();
		// String.valueOf gives "null" for a null value rather than failing.
		for (Object v : values)
			list.add(new ItemNode(new NameRecord(String.valueOf(v), v)));
		return list;
	}

	// time and playback

	public Calendar getCurrentTime() {
		synchronized (currentTime) {
			// A clone, so callers can move the time only through setCurrentTime and its events.
			return (Calendar) currentTime.clone();
		}
	}

	/** Moves the time of the project; the listeners are told. */
	public void setCurrentTime(long millis) {
		synchronized (currentTime) {
			// Setting the same time fires nothing. Listeners are told after the lock is released.
			if (currentTime.getTimeInMillis() == millis)
				return;
			currentTime.setTimeInMillis(millis);
		}
		fire(SelectionListener3::timeChanged, "time", millis);
		fireModel(ModelListener::onTimeChanged, "time", millis);
	}

	/** Moves the time to base + offset; with a camera, the views follow it; play starts playback. */
	public void jumpTo(long base, long offset, Camera2 camera, boolean play) {
		// The camera is set before the time, so listeners of the time change already see the new
		// camera.
		if (camera != null)
			setCamera(camera);
		setCurrentTime(base + offset);
		if (play)
			setPlaying(true);
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Starts or stops playback: the hub's clock runs while the project plays. */
	public void setPlaying(boolean playing) {
		this.playing = playing;
		MainWindow3 hub = MainWindow3.getInstance();
		// Only the project the hub shows drives its clock; any other project changes just its
		// flag.
		if (hub != null && hub.getProject() == this && hub.getClock() != null)
			hub.getClock().setIdle(!playing);
		if (playing)
			fire(SelectionListener3::playbackStarted, "playing", true);
		else
			fire(SelectionListener3::playbackStopped, "playing", false);
	}

	/** Sets the margins and label size of the timeline. */
	public void applyLayout(int left, int right, int top, int bottom, int labelWidth, int labelHeight) {
		int[] values = { left, right, top, bottom, labelWidth, labelHeight };
		// The values are copied into the field. Listeners get the field itself, while getLayout
		// hands out a copy.
		System.arraycopy(values, 0, layout, 0, layout.length);
		fire(SelectionListener3::layoutChanged, "layout", layout);
	}

	/** Left, right, top and bottom margins, label width and height of the timeline. */
	public int[] getLayout() {
		return layout.clone();
	}

	/** Sets the scale of the timeline: shown start and end, base, least and most zoom, zoom step. */
	public void configure(int start, int end, int base, int min, int max, int step) {
		int[] values = { start, end, base, min, max, step };
		System.arraycopy(values, 0, scale, 0, scale.length);
		fire(SelectionListener3::rangeChanged, "scale", scale);
	}

	public int[] getScale() {
		return scale.clone();
	}

	// cameras

	public Camera2 getCamera() {
		return camera;
	}

	public void setCamera(Camera2 camera) {
		this.camera = camera;
		fire(SelectionListener3::cameraChanged, "camera", camera);
	}

	public ArrayList<Camera2> getCameras() {
		return cameras;
	}

	public void addCamera(Camera2 camera) {
		if (!cameras.contains(camera))
			cameras.add(camera);
		// refresh runs even when the camera was already there.
		refresh();
	}

	public void removeCamera(Camera2 camera) {
		cameras.remove(camera);
		// Removing the selected camera clears the selection and tells the listeners.
		if (this.camera == camera)
			setCamera(null);
		refresh();
	}

	// layers

	public ArrayList<Layer> getLayers() {
		return layers;
	}

	public void addLayer(Layer layer) {
		if (!layers.contains(layer))
			layers.add(layer);
		refresh();
	}

	public void attach(Layer layer, boolean first) {
		if (layers.contains(layer))
			return;
		// With first, the layer goes to the front of the list and so becomes the first row of the
		// layer table.
		if (first)
			layers.add(0, layer);
		else
			layers.add(layer);
		refresh();
	}

	/** Takes the layer out of the project and gives a copy of it, not yet in the project. */
	public Layer detach(Layer layer) {
		layers.remove(layer);
		// The copy gets the index and name and a new list holding the same items; it is not added
		// to the project.
		Layer copy = new Layer(this, layer.getIndex(), layer.getName());
		copy.getItems().addAll(layer.getItems());
		refresh();
		return copy;
	}

	public void remove(Layer layer) {
		layers.remove(layer);
		refresh();
	}

	public void saveLayer(Layer layer) {
		layer.save();
		addLayer(layer);
	}

	/**
	 * The other layers that share an account with the layer.
	 * @param unsavedOnly only those with changes not saved
	 * @param sameName also the layers of the same name
	 */
	public Collection<Layer> findReferences(Layer layer, boolean unsavedOnly, boolean sameName) {
		List<Layer> found = new ArrayList<>();
		for (Layer other : layers) {
			// The layer itself never counts; with unsavedOnly, saved layers are skipped before any
			// check.
			if (other == layer || (unsavedOnly && other.isSaved()))
				continue;
			boolean shared = other.getItems().stream().anyMatch(layer.getItems()::contains);
			// A name match needs a non-null name on the other layer, so a layer without a name
			// matches by items only.
			if (shared || (sameName && other.getName() != null && other.getName().equals(layer.getName())))
				found.add(other);
		}
		return found;
	}

	// files

	/** Opens a project file (an export); false when it cannot be read. */
	public boolean load(String file) {
		try (FileInputStream in = new FileInputStream(file)) {
			boolean loaded = load(new DataReader(in), null, null);
			// The path is kept only when the whole file loaded.
			if (loaded)
				path = file;
			return loaded;
		} catch (IOException e) {
			// On a read error the content read so far is not applied, and the result is false.
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/**
	 * Reads an export into the project, in place of its content.
	 * @param header takes the header entries when given
	 * @param parser the parser of scene items (this format has none)
	 */
	public boolean load(DataReader in, PropertyMap header, Parser parser) throws IOException {
		PropertyMap read = ControlFactory.readHeader(in);
		if (read == null)
			return false;
		if (header != null)
			header.putAll(read);
		// The stored amount is skipped; it follows from the events once the roots are added.
		in.readLong();
		// Everything is read into local lists first, so a read error leaves the project as it was.
		// Only after that is the content replaced.
		List<RootItem> items = new ArrayList<>();
		for (int n = in.readInt(); n > 0; n--)
			items.add(RootItem.read(in));
		List<String> names = new ArrayList<>();
		for (int n = in.readInt(); n > 0; n--)
			names.add(in.readUTF());
		List<Layer> newLayers = new ArrayList<>();
		// Layers and cameras get their position in the file as their index.
		for (int n = in.readInt(), i = 0; i < n; i++)
			newLayers.add(new Layer(this, i, in.readUTF()));
		List<Camera2> newCameras = new ArrayList<>();
		for (int n = in.readInt(), i = 0; i < n; i++)
			newCameras.add(new Camera2(MainWindow3.getInstance(), in.readUTF(), "", i, null));
		roots.clear();
		events.clear();
		files.clear();
		layers.clear();
		cameras.clear();
		files.addAll(names);
		layers.addAll(newLayers);
		cameras.addAll(newCameras);
		// The current item is reset before adding; addRoot then leaves the last root read as
		// current, and with no roots it stays empty.
		current = new RootItem();
		for (RootItem item : items)
			addRoot(item);
		// addRoot refreshes once per root; this refresh also covers a file with no roots.
		refresh();
		fire(SelectionListener3::projectLoaded, "project", this);
		return true;
	}

	/**
	 * Writes the project as an export: the header (with the entries of the properties), the amount,
	 * the root items, the files and the names of the layers and cameras.
	 * @param only the root items to write (all when null)
	 * @param currentOnly write the current root item only
	 * @param done run when written
	 */
	public void export(OutputSink out, String format, String version, Collection<RootItem> only, boolean currentOnly,
			PropertyMap properties, Runnable done) throws IOException {
		PropertyMap header = new PropertyMap();
		// A null format or version is written as an empty string.
		header.put(ControlFactory.FORMAT, format == null ? "" : format);
		header.put(ControlFactory.VERSION, version == null ? "" : version);
		// The given properties go in after format and version, so entries under the same keys
		// replace them.
		if (properties != null)
			header.putAll(properties);
		ControlFactory.writeHeader(out, header);
		// This is the amount of all events, even when only some roots are written.
		out.writeLong(getAmount());
		// currentOnly wins over only; with neither, all roots are written in the order they were
		// added.
		Collection<RootItem> items = currentOnly ? List.of(current) : only != null ? only : roots.values();
		out.writeInt(items.size());
		for (RootItem item : items)
			item.write(out);
		out.writeInt(files.size());
		for (String f : files)
			out.writeUTF(f);
		out.writeInt(layers.size());
		// A layer or camera without a name is written as an empty string.
		for (Layer l : layers)
			out.writeUTF(l.getName() == null ? "" : l.getName());
		out.writeInt(cameras.size());
		for (Camera2 c : cameras)
			out.writeUTF(c.getName() == null ? "" : c.getName());
		// done runs only after the flush and the saved event; an exception skips both.
		out.flush();
		fire(SelectionListener3::projectSaved, "project", this);
		if (done != null)
			done.run();
	}

	/** Reads a project file (amount and root items) and adds its root items as models. */
	public boolean loadModel(DataReader in, PropertyMap options) throws IOException {
		AmountFormat.read(in);
		int count = 0;
		// Roots are read for as long as the reader reports bytes available.
		while (in.available() > 0) {
			addRoot(RootItem.read(in));
			count++;
		}
		fire(SelectionListener3::dataLoaded, "models", count);
		// Gives false when the file holds no root.
		return count > 0;
	}

	/** Reads a data file (header and rows) as an animation: a root item whose timed rows are events. */
	public boolean loadAnimation(DataReader in, PropertyMap options) throws IOException {
		if (ControlFactory.readHeader(in) == null)
			return false;
		// The animation is named by the root count plus one, for example "3" with two roots;
		// addRoot renames it if that name is taken.
		RootItem item = new RootItem(String.valueOf(roots.size() + 1));
		while (in.available() > 0)
			item.getItems().add(Strings3.read(in));
		addRoot(item);
		fire(SelectionListener3::dataLoaded, "animation", item);
		fire(SelectionListener3::rangeChanged, "events", events.size());
		// The root is added even with no rows; the result only tells whether any row was read.
		return !item.getItems().isEmpty();
	}

	// events

	/** The selection of a controller's table changed. */
	void fireSelectionChanged(Controller4 source) {
		// Selection listeners are told before model listeners.
		fire(SelectionListener3::selectionChanged, "controller", source);
		fireModel(ModelListener::onSelectionChanged, "controller", source);
	}

	private void fire(java.util.function.BiConsumer<SelectionListener3, StateEvent> call, String key, Object value) {
		// Each event carries a single key and value.
		PropertyMap map = new PropertyMap();
		map.put(key, value);
		Properties2 event = new Properties2(map);
		for (SelectionListener3 l : listeners)
			call.accept(l, event);
	}

	private void fireModel(java.util.function.BiConsumer<ModelListener, Properties2> call, String key, Object value) {
		Properties2 event = new Properties2(key, value);
		// A suppressed model listener misses the event; it is not delivered later.
		for (ModelListener l : modelListeners)
			if (!l.isSuppressed())
				call.accept(l, event);
	}
}
