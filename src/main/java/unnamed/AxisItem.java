package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Vertex;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * An axis frame of the scene model: a named group that holds child axes, items (constraints,
 * curves, elements) and properties, with its dates, state flags, colour and visibility. Item
 * trees are loaded into axes and saved from them.
 */
public class AxisItem extends SceneObjectBase {

	/**
	 * This counter is shared by all axes. The constructor takes the next number, and setId raises
	 * the counter so new axes never reuse a loaded id.
	 */
	private static long lastId;

	private final AppContext3 context;
	private String title = "";
	private String tag = "";
	private String description = "";
	private String info = "";
	private String stateText;
	private double weight;
	private int rank;
	private Kind kind = Kind.GROUP;
	private int origin;
	private Date startDate;
	private Date endDate;
	private Date date;
	private long damageTime;
	private boolean active;
	private boolean enabled = true;
	private boolean readOnly;
	private boolean hidden;
	private Boolean selectedState;
	private Boolean drawnHere;
	private Border2 border;
	private Cursor2 cursor;
	private EntrySource owner;
	private Layer layer;
	private LengthUnit unit = LengthUnit.METRE;
	private DataSourceInfo sourceInfo;
	private ProcessInfo processInfo;
	private Object loader;
	private FileSource source;
	private HomeModel home;
	private Path path;
	private PositionType defaultFormat;
	private final List<AxisItem> children = new ArrayList<>();
	private final List<ConstraintItem> items = new ArrayList<>();
	private final List<Renderer> renderers = new ArrayList<>();
	private final List<Composite2> elements = new ArrayList<>();
	private final Links links = new Links();
	private final Attributes attributes = new Attributes();
	private final TextBuilder textBuilder = new TextBuilder();

	public AxisItem(AppContext3 context) {
		this.context = context;
		// After setId(50), the next new axis gets id 51.
		this.id = ++lastId;
	}

	// loading -------------------------------------------------------------------------------

	/** The constraint items under an object: all those of an axis tree, or the item itself. */
	public static List<ConstraintItem> itemsOf(SceneObject object) {
		// Any other kind of object gives an empty list.
		List<ConstraintItem> list = new ArrayList<>();
		if (object instanceof AxisItem)
			((AxisItem) object).forEachConstraint(list::add);
		else if (object instanceof ConstraintItem)
			list.add((ConstraintItem) object);
		return list;
	}

	/** The axis of the tree under root whose path is dir; null when there is none. */
	public static AxisItem find(AxisItem root, Path dir) {
		if (root == null || dir == null)
			return null;
		// Paths are compared with equals, so a relative and an absolute path to the same folder do
		// not match. The search is depth-first and returns the first match.
		if (dir.equals(root.getPath()))
			return root;
		for (AxisItem child : root.children) {
			AxisItem found = find(child, dir);
			if (found != null)
				return found;
		}
		return null;
	}

	/** An axis standing for the item file at path, read through source; null without a file. */
	public static AxisItem load(FileSource source, Path file) {
		if (file == null)
			return null;
		AxisItem item = new AxisItem(AppContext3.getInstance());
		Path name = file.getFileName();
		// A root path has no file name, so its full text becomes the name.
		item.setName(name != null ? name.toString() : file.toString(), false);
		item.setPath(file);
		item.source = source;
		return item;
	}

	public FileSource getSource() {
		return source;
	}

	/** An axis from a stored record (the columns written by {@link #toProperties()}). */
	public static AxisItem fromProperties(PropertyMap record) {
		AxisItem item = new AxisItem(AppContext3.getInstance());
		Object v;
		// Each column is applied only when present with the expected type; otherwise the default
		// stays. The id goes through setId so the id counter advances.
		if ((v = record.get("id")) instanceof Number)
			item.setId(((Number) v).longValue());
		if ((v = record.get("name")) != null)
			item.name = v.toString();
		if ((v = record.get("tag")) != null)
			item.tag = v.toString();
		if ((v = record.get("description")) != null)
			item.description = v.toString();
		if ((v = record.get("weight")) instanceof Number)
			item.weight = ((Number) v).doubleValue();
		if ((v = record.get("rank")) instanceof Number)
			item.rank = ((Number) v).intValue();
		// Only Boolean true or the text "1" count as active.
		if ((v = record.get("active")) != null)
			item.active = Boolean.TRUE.equals(v) || "1".equals(v.toString());
		if ((v = record.get("created")) instanceof Date)
			item.created = (Date) v;
		if ((v = record.get("modified")) instanceof Date)
			item.modified = (Date) v;
		if ((v = record.get("color")) instanceof Color)
			item.color = (Color) v;
		// The "parent" column is not read here, so the caller must attach the axis to its parent.
		return item;
	}

	/** The columns of the axis as a record. */
	public PropertyMap toProperties() {
		PropertyMap record = new PropertyMap();
		record.put("id", id);
		record.put("name", name);
		record.put("tag", tag);
		record.put("description", description);
		record.put("weight", weight);
		record.put("rank", rank);
		record.put("active", active);
		// The creation date is always written, even when null. The modification date and colour
		// are written only when set.
		record.put("created", created);
		if (modified != null)
			record.put("modified", modified);
		if (color != null)
			record.put("color", color);
		// A top axis is written with parent id 0.
		record.put("parent", parent != null ? parent.getId() : 0L);
		return record;
	}

	/** Reads the header of one item record: its id, name and parent id (absent for a top item). */
	public static PropertyMap readItemMeta(DataReader input, String dictionary, String bundle) throws IOException {
		// Null is returned when no bytes are left. The parent id follows only when the boolean
		// before it is true.
		if (input.available() <= 0)
			return null;
		PropertyMap meta = new PropertyMap();
		meta.put("id", input.readInt());
		meta.put("name", input.readUTF());
		if (input.readBoolean())
			meta.put("parent", input.readInt());
		return meta;
	}

	/**
	 * Reads a tree written in the legacy layout: for each axis its name, the count and records of its
	 * child axes, then the count and records of its items (as {@link ConstraintItem#write} writes
	 * them). The tree is added under parent.
	 */
	public static AxisItem readTree(DataReader input, String dictionary, String bundle, AxisItem parent, String name,
			Object value, Color accumulator, Cursor2 cursor, boolean preLoad, boolean skip, boolean legacy,
			Path workingFile, Matrix effect, ItemFlags itemFlags, File checkpoint, Map<String, List<ZipItem>> indexed,
			ErrorSink sink, Object listener, long[] timings, PropertyMap timeStats, AtomicInteger loaded,
			AtomicInteger errors, Counter counter) throws IOException {
		AxisItem axis = new AxisItem(parent != null ? parent.context : AppContext3.getInstance());
		// The stored name is always read to keep the stream in step, even when a name is passed
		// in.
		String stored = input.readUTF();
		axis.setName(name != null ? name : stored, false);
		// The colour is passed down the recursion, so every axis of the tree gets it.
		if (accumulator != null)
			axis.setColor(accumulator);
		// The axis is attached before its children are read. Its child axes come before its items
		// in the stream.
		if (parent != null)
			parent.addChild(axis);
		int childCount = input.readInt();
		// Only the top axis takes the given name; children pass null and keep their stored names.
		for (int i = 0; i < childCount; i++)
			readTree(input, dictionary, bundle, axis, null, value, accumulator, cursor, preLoad, skip, legacy,
					workingFile, effect, itemFlags, checkpoint, indexed, sink, listener, timings, timeStats, loaded,
					errors, counter);
		int itemCount = input.readInt();
		for (int i = 0; i < itemCount; i++) {
			ConstraintItem item = readItem(input, effect);
			axis.addConstraint(item);
			// The counter counts items, not axes, over the whole tree because it is passed down
			// the recursion.
			if (loaded != null)
				loaded.incrementAndGet();
		}
		return axis;
	}

	/** One item record: id, parent id, name, label and vertices; the effect moves the item. */
	private static ConstraintItem readItem(DataReader input, Matrix effect) throws IOException {
		ConstraintItem item = new ConstraintItem();
		// The field order must match the writer: long id, long parent id, name, label, an int
		// count, then three floats per vertex.
		item.setId(input.readLong());
		item.setParentIdentifier(input.readLong());
		item.setName(input.readUTF());
		item.setLabel(input.readUTF(), false);
		int n = input.readInt();
		// A negative count makes the list constructor throw IllegalArgumentException.
		List<Vertex> points = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			points.add(new Vertex(input.readFloat(), input.readFloat(), input.readFloat()));
		item.setVertices(points);
		// The effect is applied after the vertices are set, so it moves the read positions.
		item.applyEffect(effect);
		return item;
	}

	/** The loader that read the tree. */
	public void setLoader(Object loader) {
		this.loader = loader;
	}

	/** Ends a load: the items are rebuilt and the tree is marked unchanged. */
	public void finish() {
		forEachAxis(a -> a.dirty = false);
		forEachConstraint(ConstraintItem::finishLoading);
		// The root ends unchanged whatever finishing the items did to this flag.
		dirty = false;
	}

	// tree ----------------------------------------------------------------------------------

	public void addChild(AxisItem child) {
		insertChild(child, false);
	}

	/** Adds a child axis; with first set in front of the others. */
	public void insertChild(AxisItem child, boolean first) {
		// The child is detached first so it is never in two lists. Re-inserting under the same
		// parent moves it, for example to the front.
		if (child.parent != null)
			child.parent.children.remove(child);
		child.parent = this;
		if (first)
			children.add(0, child);
		else
			children.add(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public AxisItem getChild(int index) {
		return children.get(index);
	}

	public List<AxisItem> getChildren() {
		// This is the live list. Changing it bypasses the parent links that insertChild keeps.
		return children;
	}

	public void addConstraint(ConstraintItem item) {
		items.add(item);
		item.setParent(this);
	}

	public List<ConstraintItem> getItems() {
		return items;
	}

	/** The first item of the axis, or null. */
	public ConstraintItem getFirstItem() {
		return items.isEmpty() ? null : items.get(0);
	}

	public void addRenderer(Renderer renderer) {
		renderers.add(renderer);
		// A renderer is kept in both lists, as a renderer and as a constraint.
		addConstraint(renderer);
	}

	public void addElement(Composite2 element) {
		elements.add(element);
		if (element instanceof ConstraintItem)
			addConstraint((ConstraintItem) element);
	}

	/** This axis and every axis under it, parents first. */
	public void forEachAxis(Consumer<AxisItem> action) {
		action.accept(this);
		// The copy is taken after the action on this axis, so children the action adds are still
		// visited. Changes made while visiting the children do not disturb the loop.
		for (AxisItem child : new ArrayList<>(children))
			child.forEachAxis(action);
	}

	/** Every item of this axis tree. */
	public void forEachConstraint(Consumer<ConstraintItem> action) {
		// Each axis's items are copied, so the action may add or remove items.
		forEachAxis(a -> new ArrayList<>(a.items).forEach(action));
	}

	/** Every object of this axis tree, the axes (parents first) and their items, of the type the action takes. */
	@SuppressWarnings("unchecked")
	public <T> void forEachItem(Consumer<T> action) {
		// Every axis and item is passed whatever T is. An action typed narrower than both fails
		// with ClassCastException.
		forEachAxis(a -> {
			((Consumer<Object>) action).accept(a);
			for (ConstraintItem item : new ArrayList<>(a.items))
				((Consumer<Object>) action).accept(item);
		});
	}

	public void forEachElement(Consumer<Composite2> action) {
		forEachAxis(a -> new ArrayList<>(a.elements).forEach(action));
	}

	/** Gives the items of the tree consecutive ids, starting after counter, stepping by step. */
	public void assignIds(AtomicLong counter, int step) {
		// All axes are numbered first, then all items. Counter 0 with step 1, two axes and three
		// items gives axes 1 and 2, and items 3, 4 and 5.
		forEachAxis(a -> a.setId(counter.addAndGet(step)));
		forEachConstraint(item -> item.setId(counter.addAndGet(step)));
	}

	public Links getList() {
		return links;
	}

	// identity ------------------------------------------------------------------------------

	public void setId(long id) {
		this.id = id;
		// The counter never goes down, so later new axes get ids above every id set.
		lastId = Math.max(lastId, id);
	}

	public String getKey() {
		// The key is the path text when a path is set, else the id as text.
		return path != null ? path.toString() : String.valueOf(id);
	}

	public void setName(String name, boolean notify) {
		// A null name is stored as "", which prefixFor relies on. The notification still carries
		// the value passed in.
		this.name = name == null ? "" : name;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, name);
	}

	public String getTitle() {
		// A null or empty title falls back to the label.
		return title != null && !title.isEmpty() ? title : getLabel();
	}

	public void setTitle(String title, boolean notify) {
		this.title = title;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, title);
	}

	public String getTag() {
		return tag;
	}

	public String getDescription() {
		return description;
	}

	public double getWeight() {
		return weight;
	}

	public int getRank() {
		return rank;
	}

	public Kind getKind() {
		return kind;
	}

	/** A line of information on the axis (shown before its name). */
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getStateText() {
		return stateText;
	}

	public void setStateText(String stateText) {
		this.stateText = stateText;
	}

	/** A property of the axis as text; null when it has none. */
	public String getText(Object key) {
		Object v = properties.get(key);
		return v == null ? null : v.toString();
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/** Prefix of item names under this axis: the names of the axes from the root down, each ending with a dot. */
	public String prefixFor(SceneObject item, boolean primary) {
		StringBuilder prefix = new StringBuilder();
		// Naming starts at this axis when primary is set, else at its parent, and empty names are
		// skipped. Root "a" over axis "b" gives "a.b." for primary and "a." otherwise.
		for (AxisItem a = primary ? this : parent; a != null; a = a.parent)
			if (!a.name.isEmpty())
				prefix.insert(0, a.name + ".");
		return prefix.toString();
	}

	// dates ---------------------------------------------------------------------------------

	public void setCreated(Date created) {
		this.created = created;
		// This keeps the field and the base class's creation date together; setCreatedDate is an
		// alias.
		setCreationDate(created);
	}

	public void setCreatedDate(Date created) {
		setCreated(created);
	}

	public void setModified(Date modified, boolean notify) {
		this.modified = modified;
		updateModificationDate(modified);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, modified);
	}

	public void setModifiedDate(Date modified) {
		setModified(modified, false);
	}

	public void setModifiedDate(Date modified, boolean notify) {
		setModified(modified, notify);
	}

	public void setLastChanged(Date modified) {
		setModified(modified, false);
	}

	public void setStartDate(Date start) {
		this.startDate = start;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setEndDate(Date end, boolean notify) {
		this.endDate = end;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, end);
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setDate(Date date, boolean notify) {
		this.date = date;
		// Setting the date also sets the modification date.
		setModified(date, notify);
	}

	public Date getDate() {
		return date;
	}

	/** Time (ms) of the last change that the axis tree has not been saved with; 0 when none. */
	public long getDamageTime() {
		long t = damageTime;
		// Only axis times count; the result is the latest over the whole subtree.
		for (AxisItem child : children)
			t = Math.max(t, child.getDamageTime());
		return t;
	}

	// properties and state --------------------------------------------------------------------

	public void setProperty(Object key, Object value, boolean notify) {
		if (key instanceof PropertyType) {
			// Typed properties go to setPropertyValue and skip the map and the damage time.
			setPropertyValue((Entry) key, value, notify);
			return;
		}
		// A null value removes the key, so getText then returns null.
		if (value == null)
			properties.remove(key);
		else
			properties.put(key, value);
		// The damage time is set even when no one is notified.
		damageTime = System.currentTimeMillis();
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, value);
	}

	public void setProperty(Object key, Object value) {
		setProperty(key, value, false);
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public TextBuilder getTextBuilder() {
		return textBuilder;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/** An axis that is not read-only and not locked can be removed. */
	public boolean canRemove() {
		return !readOnly && !locked;
	}

	/** Axes are drawn as groups: their colour applies with its alpha. */
	public boolean supportsTransparency() {
		return true;
	}

	/** Refreshes this axis and every axis under it. */
	public void refreshAll() {
		forEachAxis(AxisItem::refresh);
	}

	/** The position format items of this axis are given in by default; null when none is set. */
	public PositionType getDefaultFormat() {
		return defaultFormat;
	}

	public void refresh() {
		// Only this axis's own items are refreshed; refreshAll covers the subtree.
		dirty = true;
		for (ConstraintItem item : items)
			item.refresh(true, false);
	}

	// context -------------------------------------------------------------------------------

	public AppContext3 getAppContext() {
		return context;
	}

	public ItemContext getContext() {
		return new ItemContext(origin);
	}

	public void setOrigin(EntryOrigin origin) {
		// A null origin is stored as 0.
		this.origin = origin == null ? 0 : origin.id();
	}

	public Cursor2 getCursor() {
		return cursor;
	}

	public void setCursor(Cursor2 cursor) {
		this.cursor = cursor;
	}

	/** The source the axis tree was read from. */
	public EntrySource getOwner() {
		return owner;
	}

	public void setOwner(EntrySource owner) {
		this.owner = owner;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public LengthUnit getUnit() {
		return unit;
	}

	public void setUnit(LengthUnit unit) {
		this.unit = unit;
	}

	public DataSourceInfo getSourceInfo() {
		return sourceInfo;
	}

	public void setSourceInfo(DataSourceInfo sourceInfo) {
		this.sourceInfo = sourceInfo;
	}

	public ProcessInfo getProcessInfo() {
		return processInfo;
	}

	public void setProcessInfo(ProcessInfo processInfo) {
		this.processInfo = processInfo;
	}

	/** Puts the axis under the given home model (with show set it is shown there). */
	public void attachTo(HomeModel home, boolean show) {
		this.home = home;
		// Without show, the hidden flag is left as it is; this never hides the axis.
		if (show)
			hidden = false;
	}

	// visibility and appearance -------------------------------------------------------------

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void setColor(Color c, boolean drawn, boolean propagate) {
		this.color = c;
		// Passing drawn false leaves the drawn flag unchanged.
		if (drawn)
			this.drawn = Boolean.TRUE;
		// Propagation recolours every item of the tree but not the child axes.
		if (propagate)
			forEachConstraint(item -> item.setColor(c, drawn, false));
	}

	public void setBorder(Border2 border, boolean notify) {
		this.border = border;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, border);
	}

	public Border2 getBorder() {
		return border;
	}

	public boolean isDrawnIn3d() {
		return drawnIn3D;
	}

	public Boolean getSelectedState() {
		return selectedState;
	}

	public Boolean isDrawnHere() {
		return drawnHere;
	}

	/** Sets the visibility flags; a null leaves that flag as it is. With propagate the items follow. */
	public void applyVisibility(Boolean drawn, Boolean inMap, Boolean in3d, Boolean selected, Boolean here, boolean propagate) {
		if (drawn != null)
			this.drawn = drawn;
		if (inMap != null)
			this.drawnInMap = inMap;
		if (in3d != null)
			this.drawnIn3D = in3d;
		if (selected != null)
			this.selectedState = selected;
		if (here != null)
			this.drawnHere = here;
		if (propagate) {
			// Children get the same arguments, nulls included. Items only follow the drawn flag.
			for (AxisItem child : children)
				child.applyVisibility(drawn, inMap, in3d, selected, here, true);
			if (drawn != null)
				for (ConstraintItem item : items)
					item.setDrawnProperty(drawn, false);
		}
	}

	/** Sets the flag the style stands for (with propagate on the whole tree), then tells the observers. */
	@Override
	public void applyStyle(PropertyType prop, boolean on, boolean propagate) {
		// Other styles only reach the base class.
		if (prop == PropertyType.DRAWN)
			applyVisibility(on, null, null, null, null, propagate);
		else if (prop == PropertyType.DRAWN_IN_3D)
			applyVisibility(null, null, on, null, null, propagate);
		else if (prop == PropertyType.DRAWN_IN_MAP)
			applyVisibility(null, on, null, null, null, propagate);
		super.applyStyle(prop, on, propagate);
	}

	@Override
	public boolean setDrawnProperty(boolean drawn, boolean propagate) {
		// This is computed before the update; an unset flag always counts as a change.
		boolean changed = this.drawn == null || this.drawn != drawn;
		applyVisibility(drawn, null, null, null, null, propagate);
		return changed;
	}

	@Override
	public boolean isShown() {
		// The axis is shown only when it and every ancestor are drawn.
		return isDrawn() && (parent == null || parent.isShown());
	}

	@Override
	public boolean ignoresParentVisibility() {
		// Only the root ignores its parent's visibility.
		return parent == null;
	}

	// Body and scene ----------------------------------------------------------------------

	/** Bounds of everything under the axis. */
	@Override
	public BoundingBox getBounds() {
		BoundingBox box = new BoundingBox();
		forEachAxis(a -> {
			// Items with invalid bounds are skipped, so an axis without items gives an empty box.
			for (ConstraintItem item : a.items)
				if (BoundingBox.isValid(item.getBounds()))
					box.add(item.getBounds());
		});
		return box;
	}

	public BoundingBox getLocalBounds() {
		return getBounds();
	}

	/** Bounds of everything under the axis in the coordinates of a camera frame. */
	public BoundingBox getViewBounds(Camera camera) {
		BoundingBox box = new BoundingBox(camera);
		forEachConstraint(item -> {
			// World positions of the vertices are used.
			for (int i = 0; i < item.getVertexCount(); i++)
				box.include(item.getVertex(i, true));
		});
		return box;
	}

	public boolean isCurrent() {
		return active;
	}

	/** An axis has no pivots of its own; the index is not kept. */
	public void setActivePivotIndex(int index) {
	}

	@Override
	public String getAttribute(String key) {
		return getText(key);
	}

	public void setAttribute(String key, Object value, boolean notify) {
		setProperty(key, value, notify);
	}

	public void resetAttribute(String key, boolean notify) {
		setProperty(key, null, notify);
	}

	/** Moves the axis frame; with children set its items move along. */
	@Override
	public void transform(Matrix matrix, PropertyMap frame, boolean relative, boolean children, boolean commit, boolean notify) {
		Matrix4 m = new Matrix4(matrix);
		Object base = frame != null ? frame.get(FRAME_MATRIX) : null;
		// With relative set, the new matrix is applied on top of the frame's stored matrix.
		if (relative && base instanceof org.jogamp.vecmath.Matrix4d)
			m.mul((org.jogamp.vecmath.Matrix4d) base);
		// Delta is new times the inverse of old, so it must be taken before the transform is
		// replaced. Going from a shift of +2 to +5 gives a delta shift of +3.
		Matrix4 delta = new Matrix4(transform);
		delta.invert();
		delta.mul(m, delta);
		transform.set(m);
		// Items take the delta on the left, so they keep their place relative to the axis.
		if (children)
			forEachConstraint(item -> {
				Matrix4 t = item.getTransform();
				t.mul(delta, t);
				item.setTransform(t);
			});
		// The committed copy is the base for later relative moves.
		if (commit)
			this.frame.put(FRAME_MATRIX, new Matrix(transform));
		if (notify)
			notifyChange(ChangeKind.TRANSFORM_MODIFIED, children, this);
	}

	/** An axis has no geometry of its own: it is not picked and has no vertices. */
	@Override
	public boolean isPickedIn(Viewer viewer) {
		return false;
	}

	@Override
	public void rebuild() {
		for (ConstraintItem item : items)
			item.rebuild();
		dirty = false;
	}

	@Override
	public boolean render(RenderContext rc) {
		boolean any = false;
		// The |= operator does not short-circuit, so every item renders even after one returns
		// true.
		for (ConstraintItem item : items)
			any |= item.render(rc);
		return any;
	}

	@Override
	public void notifyChange(ChangeKind changes, boolean recursion, Object newVal) {
		dirty = true;
		damageTime = System.currentTimeMillis();
		// Only ancestors are marked; child axes are left as they are.
		if (recursion && parent != null)
			parent.notifyChange(changes, true, newVal);
	}

	@Override
	public boolean selectIndex(int index) {
		return false;
	}

	@Override
	public Vertex getVertex(int index, boolean world) {
		// This always throws; callers must check getVertexCount, which is 0.
		throw new IndexOutOfBoundsException("an axis has no vertices");
	}

	@Override
	public int getVertexCount() {
		return 0;
	}

	@Override
	public int getActivePivotIndex() {
		return -1;
	}

	@Override
	public void collectLines(List<String> lines, int pathLength, SceneObject oldParent, Matrix3 position, String restriction, boolean avoidTextures) {
		// Lines are collected depth-first: the axis label, then child axes, then items, each one
		// level deeper.
		lines.add(getLabel());
		for (AxisItem child : children)
			child.collectLines(lines, pathLength + 1, this, position, restriction, avoidTextures);
		for (ConstraintItem item : items)
			item.collectLines(lines, pathLength + 1, this, position, restriction, avoidTextures);
	}

	@Override
	public void collectColors(List<String> path, int typeLength, SceneObject oldParent, ArrayList<Color> colors, Matrix3 offsets) {
		// Only set colours are added, axes before their items.
		if (color != null)
			colors.add(color);
		for (AxisItem child : children)
			child.collectColors(path, typeLength, this, colors, offsets);
		for (ConstraintItem item : items)
			item.collectColors(path, typeLength, this, colors, offsets);
	}

	// save ----------------------------------------------------------------------------------

	/** Writes the axis record: id, parent id, name (with the options' prefix and suffix), label and properties. */
	public void write(WriteOptions options) {
		DataOutputStream out = options.getOutput();
		try {
			out.writeLong(id);
			out.writeLong(parent != null ? parent.id : 0L);
			// writeUTF throws for text over 65535 encoded bytes; here that surfaces as
			// UncheckedIOException.
			out.writeUTF(options.getPrefix() + name + options.getSuffix());
			out.writeUTF(label == null ? "" : label);
			out.writeInt(properties.size());
			// Keys and values are written as text, so their types are lost on reading.
			for (Map.Entry<Object, Object> e : properties.entrySet()) {
				out.writeUTF(String.valueOf(e.getKey()));
				out.writeUTF(String.valueOf(e.getValue()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// nested types ---------------------------------------------------------------------------

	/** What an axis stands for. */
	public enum Kind {
		/**
		 * Flag 4 is set for groups and layers, not for pages.
		 */
		GROUP("G", 4), LAYER("L", 4), PAGE("P", 0);

		private final String code;
		private final int flags;

		Kind(String code, int flags) {
			this.code = code;
			this.flags = flags;
		}

		/** Whether the kind has the flag (4: its children are shown and hidden one by one; not a page's). */
		public boolean hasFlag(int flag) {
			// With several bits asked for, any one in common is enough.
			return (flags & flag) != 0;
		}

		public String getCode() {
			return code;
		}
	}

	/** Descriptive attributes of an axis. */
	public static class Attributes {
		private String description;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	/** Where an axis came from: the id of its entry origin. */
	public static class ItemContext {
		private final int origin;

		ItemContext(int origin) {
			this.origin = origin;
		}

		public int getOrigin() {
			return origin;
		}
	}

	/** The entries an axis links to, by key, with the cursor each was linked at. */
	public static class Links {
		private final Map<Object, Cursor2> links = new LinkedHashMap<>();
		private final List<Runnable> listeners = new ArrayList<>();

		public void add(Object key, Cursor2 cursor, boolean notify) {
			// An existing key gets the new cursor but keeps its place in the order.
			links.put(key, cursor);
			// Listeners run in the order they were added, and only when notify is set.
			if (notify)
				listeners.forEach(Runnable::run);
		}

		public Cursor2 get(Object key) {
			return links.get(key);
		}

		public boolean contains(Object key) {
			return links.containsKey(key);
		}

		public int size() {
			return links.size();
		}

		public void addListener(Runnable listener) {
			listeners.add(listener);
		}
	}

	/** How an item tree was processed on import. */
	public static class ProcessInfo {
		public String loaderName;
		public Object sourceData;
		public Object sessionId;
		public String formatName;
		public boolean ready;
	}
}
