package unnamed;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An item of the scene model: a named entity with an id, a parent axis, properties and state
 * flags, a set of vertices placed by a transform, a colour and visibility, and its entries
 * (pivots, materials). Shapes, boxes, meshes and curves are items.
 */
public class ConstraintItem extends SceneObjectBase implements Composite2, Identifiable, Region, Tagged, ListenerHandle {

	/** Whether items are shown with their constraint decorations (a user setting). */
	public static boolean enabled = true;

	/**
	 * Highest id given or reserved; all items share it.
	 */
	private static long lastId;

	protected AppContext3 context;
	protected Session2 session;
	private long parentId;
	private String subtitle = "";
	private String groupKey = "";
	private int typeId;
	private boolean modifiedFlag;
	private boolean visible = true;
	private boolean current;
	private byte state;
	private Object value;
	private javax.swing.JComponent target;
	private Model model;
	private int activePivot = -1;
	private int userDefinedCount;
	private int count;
	private final Map<String, Boolean> flags = new HashMap<>();
	private final Map<String, Object> attributes = new HashMap<>();
	protected final List<Vertex> vertices = new ArrayList<>();
	private final List<Item2> entries = new ArrayList<>();
	private BoundingBox bounds;

	public ConstraintItem() {
		this(null, (Session2) null);
	}

	public ConstraintItem(AppContext3 context, Session2 session) {
		this.context = context;
		this.session = session;
		// Ids start at 1 and rise by one for each new item.
		this.id = ++lastId;
	}

	/** Default label of the item at the given position in its list. */
	public static String labelFor(int index) {
		return "#" + (index + 1);
	}

	/** Name of an item type, for reports. */
	public static String typeName(int typeId) {
		return "type " + typeId;
	}

	// identity ------------------------------------------------------------------------------

	public void setId(long id) {
		this.id = id;
		// A loaded id of 50 makes the next new item 51; a lower id does not lower the counter.
		lastId = Math.max(lastId, id);
	}

	public long getItemId() {
		return id;
	}

	/** Takes an id as used, so that new items get higher ones. */
	public void reserveId(long id) {
		lastId = Math.max(lastId, id);
	}

	public long getIndex() {
		return id;
	}

	public long getParentId() {
		// A parent object wins over the stored parent id.
		return parent != null ? parent.getId() : parentId;
	}

	public void setParentIdentifier(long parentId) {
		this.parentId = parentId;
	}

	public void setParent(AxisItem parent) {
		this.parent = parent;
		// A null parent keeps the old parent id.
		if (parent != null)
			this.parentId = parent.getId();
	}

	public void setName(String name) {
		// Null is stored as "", so this setter never leaves the name null.
		this.name = name == null ? "" : name;
	}

	public void setName(String name, boolean notify) {
		setName(name);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, name);
	}

	public String getKey() {
		return String.valueOf(id);
	}

	/** The label; with own only the one set on the item (empty when none was). */
	public String getLabel(boolean own) {
		// With own, the label field is returned as it is, with no fallback.
		return own ? label : getLabel();
	}

	public String getTitle() {
		return getLabel();
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/** The text the item shows as an element of its axis (its subtitle). */
	@Override
	public void setText(String text) {
		setSubtitle(text);
	}

	public String getDisplayName() {
		return getLabel();
	}

	/** The key of the label text (and icon) of the item kind. */
	public String getLabelKey() {
		return getClass().getSimpleName();
	}

	/** The name of the report group the item is listed in. */
	public String getGroupKey() {
		// A null or empty group key falls back to the class's simple name.
		return groupKey != null && !groupKey.isEmpty() ? groupKey : getLabelKey();
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getType() {
		return typeId;
	}

	/** An item with a name and an id. */
	public boolean isValid() {
		// Only an id above 0 and a non-null name make an item valid; setId(0) makes it invalid.
		return id > 0 && name != null;
	}

	public String describe() {
		return getClass().getSimpleName() + "[" + id + " " + getLabel() + "]";
	}

	// context -------------------------------------------------------------------------------

	public AppContext3 getContext() {
		return context;
	}

	public Session2 getSession() {
		return session;
	}

	/** The model the item belongs to. */
	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Object getOwner() {
		return getProject();
	}

	// dates and state -----------------------------------------------------------------------

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setModified(Date modified) {
		this.modified = modified;
		// Any date marks the item modified; commit and finishLoading clear the mark.
		modifiedFlag = true;
	}

	public void setModified(Date modified, boolean notify) {
		setModified(modified);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, modified);
	}

	public void setModified(boolean modified) {
		modifiedFlag = modified;
	}

	public boolean isModified() {
		return modifiedFlag;
	}

	public boolean hasState(byte bit) {
		return (state & bit) != 0;
	}

	public void setState(byte bit, boolean on) {
		// For example, state 0b0110 with bit 0b0010 cleared gives 0b0100.
		state = (byte) (on ? state | bit : state & ~bit);
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	/** The panel the item is shown as the target of. */
	public void setTarget(javax.swing.JComponent target) {
		this.target = target;
	}

	public javax.swing.JComponent getTarget() {
		return target;
	}

	/** Gets the item ready to be saved: the modification date follows the last change. */
	public void initialize() {
		if (created == null)
			created = new Date();
		// The creation date is set only when missing, so calling this again keeps it.
		dirty = true;
	}

	/** Gets the item ready to be read (bounds recomputed). */
	public void prepare() {
		rebuild();
	}

	public void commit() {
		modifiedFlag = false;
		// The current transform becomes the base that a relative transform later builds on.
		frame.put(FRAME_MATRIX, new Matrix(transform));
	}

	/** Drops what the item holds only while it is built (the cached bounds). */
	public void release() {
		bounds = null;
	}

	public void finishLoading() {
		rebuild();
		// Loading does not count as a modification.
		modifiedFlag = false;
	}

	public void refresh(boolean rebuild, boolean notify) {
		if (rebuild)
			rebuild();
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false, this);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	// properties ----------------------------------------------------------------------------

	public void setProperty(Object key, Object value, boolean notify) {
		// PropertyType keys go through setPropertyValue and skip the plain map.
		if (key instanceof PropertyType) {
			setPropertyValue((Entry) key, value, notify);
			return;
		}
		// A null value removes the key, so the map never holds null.
		if (value == null)
			properties.remove(key);
		else
			properties.put(key, value);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, value);
	}

	/** The value of a named property; the parameters pick one of a list value by index. */
	public Object get(String name, String[] params) {
		Object v = properties.get(name);
		if (v instanceof List && params != null && params.length > 0) {
			try {
				// Only the first parameter is read, as an index: ["1"] on [a, b, c] gives b. An
				// index out of range gives null; a non-number gives the whole list.
				int i = Integer.parseInt(params[0]);
				List<?> list = (List<?>) v;
				return i >= 0 && i < list.size() ? list.get(i) : null;
			} catch (NumberFormatException e) {
				return v;
			}
		}
		return v;
	}

	/** The properties of the item as text details. */
	public Details getDetails() {
		// Null, not an empty Details, when there are no properties.
		return properties.isEmpty() ? null : new Details(properties);
	}

	public void setFlag(String flag, boolean on) {
		flags.put(flag, on);
	}

	public boolean getFlag(String flag) {
		// A flag never set reads as false.
		return Boolean.TRUE.equals(flags.get(flag));
	}

	@Override
	public String getAttribute(String key) {
		Object v = attributes.get(key);
		// Stored objects are returned as text; a missing key gives null.
		return v == null ? null : v.toString();
	}

	public void setAttribute(String key, Object value, boolean notify) {
		attributes.put(key, value);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, value);
	}

	public void resetAttribute(String key, boolean notify) {
		attributes.remove(key);
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, null);
	}

	/** Share of the item in the first, second and third measure of its group; -1 when not known. */
	public double getPrimaryRatio() {
		return ratio("primaryRatio");
	}

	public double getSecondaryRatio() {
		return ratio("secondaryRatio");
	}

	public double getTertiaryRatio() {
		return ratio("tertiaryRatio");
	}

	private double ratio(String key) {
		Object v = properties.get(key);
		// A missing or non-numeric value gives -1.
		return v instanceof Number ? ((Number) v).doubleValue() : -1.0;
	}

	/** Whether the item is anchored to a panel of its layer. */
	public boolean hasAnchor() {
		return properties.get("anchor") != null;
	}

	// entries (pivots, materials) -------------------------------------------------------------

	public boolean isEditingAllowed() {
		return !locked && isEditable();
	}

	public int getEntryCount() {
		return entries.size();
	}

	public Item2 getEntry(int index) {
		return entries.get(index);
	}

	public List<Item2> getEntries() {
		return entries;
	}

	/** The edit mode of an entry editor row: a stored entry's own, rows past them are new ones the user may remove. */
	public EditMode getEditMode(int index) {
		// A negative index is read only. With 3 stored entries, index 3 is a new row, enabled
		// whenever editing is allowed.
		return index >= 0 && isEditingAllowed() && (index >= entries.size() || entries.get(index).isEditable()) ? EditMode.ENABLED : EditMode.READ_ONLY;
	}

	public int getUserDefinedCount() {
		return userDefinedCount;
	}

	public void setUserDefinedCount(int count) {
		this.userDefinedCount = count;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count, boolean notify) {
		this.count = count;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, count);
	}

	// geometry ------------------------------------------------------------------------------

	public List<Vertex> getVertices() {
		return vertices;
	}

	public void setVertices(List<Vertex> points) {
		vertices.clear();
		if (points != null)
			vertices.addAll(points);
		// New vertices drop the cached bounds.
		bounds = null;
		dirty = true;
	}

	public Matrix4 getTransform() {
		// A copy, so callers cannot move the item through it.
		return new Matrix4(transform);
	}

	/** Places the item by a transform (its 3x4 part). */
	public void setTransform(Transform t) {
		Matrix4 m = new Matrix4();
		// Identity first, so the bottom row stays 0 0 0 1; only the 3x4 part is copied.
		m.setIdentity();
		m.m00 = t.m00; m.m01 = t.m01; m.m02 = t.m02; m.m03 = t.m03;
		m.m10 = t.m10; m.m11 = t.m11; m.m12 = t.m12; m.m13 = t.m13;
		m.m20 = t.m20; m.m21 = t.m21; m.m22 = t.m22; m.m23 = t.m23;
		setTransform(m);
	}

	public void setTransform(Matrix4 m) {
		transform.set(m);
		bounds = null;
		dirty = true;
	}

	public void setPosition(Point2 position) {
		// Only the translation column changes; rotation and scale stay.
		transform.m03 = position.x;
		transform.m13 = position.y;
		transform.m23 = position.z;
		bounds = null;
	}

	@Override
	public Vertex getVertex(int index, boolean world) {
		// A copy, so the world transform never changes the stored vertex.
		Vertex v = new Vertex(vertices.get(index));
		if (world)
			transform.transform(v);
		return v;
	}

	@Override
	public int getVertexCount() {
		return vertices.size();
	}

	/** The placed vertices of the item, nearest to the reference point first. */
	public List<Vector32> getPointsNear(Vector32 reference) {
		List<Vector32> points = new ArrayList<>();
		for (int i = 0; i < vertices.size(); i++)
			points.add(new Vector32(getVertex(i, true)));
		if (reference != null)
			points.sort(java.util.Comparator.comparingDouble(p -> p.distance(reference)));
		return points;
	}

	/** Bounds of the vertices in the item's own coordinates. */
	public BoundingBox getLocalBounds() {
		BoundingBox box = new BoundingBox();
		box.include(vertices);
		return box;
	}

	/** Bounds of the placed vertices. */
	@Override
	public BoundingBox getBounds() {
		// Cached until the vertices, transform or position change, or until rebuild or release.
		if (bounds == null) {
			bounds = new BoundingBox();
			for (int i = 0; i < vertices.size(); i++)
				bounds.include(getVertex(i, true));
		}
		return bounds;
	}

	/** Bounds of the placed vertices in the coordinates of a camera frame. */
	public BoundingBox getViewBounds(Camera camera) {
		BoundingBox box = new BoundingBox(camera);
		// The box is made in the camera's frame.
		for (int i = 0; i < vertices.size(); i++)
			box.include(getVertex(i, true));
		return box;
	}

	public BoundingBox getBounds(boolean world) {
		return world ? getBounds() : getLocalBounds();
	}

	public BoundingBox getBoundingBox() {
		return getBounds();
	}

	public boolean contains(double x, double y, double z) {
		BoundingBox b = getBounds();
		// An item without vertices has no valid bounds: it contains nothing, and distanceTo gives
		// infinity.
		if (!BoundingBox.isValid(b))
			return false;
		Vector32 lo = b.getMin(), hi = b.getMax();
		return x >= lo.x && x <= hi.x && y >= lo.y && y <= hi.y && z >= lo.z && z <= hi.z;
	}

	public double distanceTo(double x, double y, double z) {
		BoundingBox b = getBounds();
		return BoundingBox.isValid(b) ? b.distanceTo(x, y, z) : Double.POSITIVE_INFINITY;
	}

	/** Whether the item's bounds, moved by matrix, meet box. */
	public boolean intersects(BoundingBox box, Matrix3 matrix) {
		// Built anew on each call, never cached.
		BoundingBox mine = new BoundingBox();
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = getVertex(i, true);
			if (matrix != null)
				matrix.transform(v);
			mine.include(v);
		}
		// Both boxes must be valid; an empty item meets nothing.
		return BoundingBox.isValid(mine) && BoundingBox.isValid(box) && mine.intersects(box);
	}

	/** Where a ray meets the bounds of the item; null when it misses them. */
	public SurfaceHit pick(Vector32 origin, Vector3 direction) {
		BoundingBox b = getBounds();
		if (!BoundingBox.isValid(b))
			return null;
		// Starting at 0, so boxes behind the origin are not hit. t is measured in lengths of
		// direction, which need not be a unit vector.
		double tMin = 0, tMax = Double.POSITIVE_INFINITY;
		double[] o = { origin.x, origin.y, origin.z };
		double[] d = { direction.x, direction.y, direction.z };
		double[] lo = { b.getMin().x, b.getMin().y, b.getMin().z };
		double[] hi = { b.getMax().x, b.getMax().y, b.getMax().z };
		int axis = -1;
		for (int i = 0; i < 3; i++) {
			// A ray parallel to this slab misses unless its origin lies between the two faces.
			if (d[i] == 0) {
				if (o[i] < lo[i] || o[i] > hi[i])
					return null;
				continue;
			}
			// Entry and exit along this axis, swapped when d is negative: o=0, d=2, lo=4, hi=6
			// gives t1=2, t2=3.
			double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
			if (t1 > t2) {
				double t = t1; t1 = t2; t2 = t;
			}
			// The axis that sets the latest entry is the face that was hit.
			if (t1 > tMin) {
				tMin = t1;
				axis = i;
			}
			tMax = Math.min(tMax, t2);
			// An empty interval means a miss.
			if (tMin > tMax)
				return null;
		}
		Vector32 hit = new Vector32(origin);
		// hit = origin + tMin * direction.
		hit.scaleAdd(tMin, direction, hit);
		geometry.Normal n = new geometry.Normal();
		// With the origin inside the box, axis stays -1, tMin is 0, and the normal is left as
		// constructed.
		if (axis >= 0) {
			double[] nv = new double[3];
			// The normal faces against the ray: a ray with d.x > 0 enters through the min-x face,
			// giving (-1, 0, 0).
			nv[axis] = d[axis] > 0 ? -1 : 1;
			n.set(nv[0], nv[1], nv[2]);
		}
		return new SurfaceHit(hit, n, tMin);
	}

	/** Moves the item by a matrix (an effect applied on load). */
	public void applyEffect(Matrix effect) {
		if (effect == null)
			return;
		Matrix4 m = new Matrix4(effect);
		// The result is effect times transform, so the effect acts after the current placement.
		m.mul(transform);
		setTransform(m);
	}

	// Body ----------------------------------------------------------------------------------

	@Override
	public Camera getPlacement() {
		return new Camera(transform);
	}

	@Override
	public void transform(Matrix matrix, PropertyMap frame, boolean relative, boolean children, boolean commit, boolean notify) {
		Matrix4 m = new Matrix4(matrix);
		Object base = frame != null ? frame.get(FRAME_MATRIX) : null;
		// With relative, the result is matrix times the committed base; any other base is ignored.
		if (relative && base instanceof org.jogamp.vecmath.Matrix4d)
			m.mul((org.jogamp.vecmath.Matrix4d) base);
		setTransform(m);
		// Committing makes the new transform the base for later relative moves.
		if (commit)
			commit();
		if (notify)
			notifyChange(ChangeKind.TRANSFORM_MODIFIED, children, this);
	}

	// appearance ----------------------------------------------------------------------------

	@Override
	public void setColor(Color c, boolean drawn, boolean propagate) {
		this.color = c;
		// A false drawn leaves the drawn flag as it was.
		if (drawn)
			this.drawn = Boolean.TRUE;
		dirty = true;
	}

	public void applyColor(Color c, boolean drawn, boolean propagate) {
		setColor(c, drawn, propagate);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isShown() {
		return visible && isDrawn();
	}

	@Override
	public boolean setDrawnProperty(boolean drawn, boolean propagate) {
		// A null flag counts as changed, so the first call always returns true.
		boolean changed = this.drawn == null || this.drawn != drawn;
		this.drawn = drawn;
		return changed;
	}

	/** Keeps the drawn flag the style sets, then tells the observers. */
	@Override
	public void applyStyle(PropertyType prop, boolean on, boolean propagate) {
		if (prop == PropertyType.DRAWN)
			drawn = on;
		else if (prop == PropertyType.DRAWN_IN_3D)
			drawnIn3D = on;
		else if (prop == PropertyType.DRAWN_IN_MAP)
			drawnInMap = on;
		dirty = true;
		// The fields are set first, so super and the observers see the new values.
		super.applyStyle(prop, on, propagate);
	}

	@Override
	public boolean ignoresParentVisibility() {
		return false;
	}

	// scene ---------------------------------------------------------------------------------

	@Override
	public boolean isPickedIn(Viewer viewer) {
		return isShown() && isVisibleIn(viewer);
	}

	@Override
	public void rebuild() {
		bounds = null;
		// The bounds are recomputed on the next getBounds.
		dirty = false;
	}

	@Override
	public boolean render(RenderContext rc) {
		return isShown();
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** A scene node of the item for the given view: a branch group with the item as its payload. */
	public NodeHandle buildNode(Query view, Object owner) {
		IdentifiedBranchGroup group = new IdentifiedBranchGroup(id);
		// Without an owner, the item itself is the payload.
		group.setPayload(owner != null ? owner : this);
		return new NodeHandle(group);
	}

	@Override
	public void notifyChange(ChangeKind changes, boolean recursion, Object newVal) {
		// Any change marks the item dirty; with recursion, the change also goes up to the parent.
		dirty = true;
		if (recursion && parent != null)
			parent.notifyChange(changes, true, newVal);
	}

	@Override
	public boolean selectIndex(int index) {
		// Only the range is checked; nothing is selected.
		return index >= 0 && index < vertices.size();
	}

	@Override
	public int getActivePivotIndex() {
		return activePivot;
	}

	public void setActivePivotIndex(int index) {
		this.activePivot = index;
	}

	@Override
	public void collectLines(List<String> lines, int pathLength, SceneObject oldParent, Matrix3 position, String restriction, boolean avoidTextures) {
		lines.add(getLabel());
	}

	@Override
	public void collectColors(List<String> path, int typeLength, SceneObject oldParent, ArrayList<Color> colors, Matrix3 offsets) {
		if (color != null)
			colors.add(color);
	}

	// report and save ---------------------------------------------------------------------

	/** Items with properties are listed in the summary report. */
	public boolean isSummary() {
		return !properties.isEmpty();
	}

	public boolean isDetailed() {
		return !vertices.isEmpty();
	}

	public List<String> getHeaderLabels() {
		// The columns follow the same properties map that writeSummary walks, so they line up as
		// long as the map is unchanged between the two calls.
		List<String> labels = new ArrayList<>();
		labels.add("id");
		labels.add("name");
		for (Object key : properties.keySet())
			labels.add(String.valueOf(key));
		return labels;
	}

	public void writeSummary(BufferedWriter writer) throws IOException {
		StringBuilder line = new StringBuilder().append(id).append('\t').append(getLabel());
		for (Object v : properties.values())
			line.append('\t').append(v);
		writer.write(line.append('\n').toString());
	}

	public void writeDetail(BufferedWriter writer) throws IOException {
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = getVertex(i, true);
			// World coordinates: id, vertex index, x, y, z, separated by tabs.
			writer.write(id + "\t" + i + "\t" + v.x + "\t" + v.y + "\t" + v.z + "\n");
		}
	}

	/** Writes the item's vertices, moved by the matrix, one per line. */
	public void writeTo(ReportSink writer, Matrix matrix) throws IOException {
		writer.write(getLabel() + "\n");
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = getVertex(i, true);
			if (matrix != null)
				matrix.transform(v);
			writer.write(v.x + "\t" + v.y + "\t" + v.z + "\n");
		}
	}

	/** Writes the item: id, parent id, name, label, then its vertices. */
	public void write(WriteOptions options) {
		java.io.DataOutputStream out = options.getOutput();
		try {
			out.writeLong(id);
			out.writeLong(getParentId());
			// writeUTF throws for text longer than 65535 encoded bytes; a null label is written as
			// "".
			out.writeUTF(options.getPrefix() + name + options.getSuffix());
			out.writeUTF(label == null ? "" : label);
			// The count comes first, so a reader knows how many coordinate triples follow.
			out.writeInt(vertices.size());
			for (Vertex v : vertices) {
				out.writeFloat(v.x);
				out.writeFloat(v.y);
				out.writeFloat(v.z);
			}
		} catch (IOException e) {
			// Rethrown unchecked, since write declares no IOException.
			throw new java.io.UncheckedIOException(e);
		}
	}

	/**
	 * Collects the data files the item refers to that must move with a saved copy: each one is
	 * mapped to its place beside the target (or in the temporary directory when it is not copied).
	 */
	public void collectRelocations(Map<Path, Path> relocations, File outputFile, Path target, Path tempDir, boolean copyData) {
		Object file = properties.get("file");
		if (file == null)
			return;
		// A Path is used as it is; any other value is parsed from its text.
		Path source = file instanceof Path ? (Path) file : java.nio.file.Paths.get(file.toString());
		// With copyData, the file goes beside the target, so data.bin maps to data.bin in the
		// target's directory; otherwise it goes to the temporary directory.
		Path dir = copyData ? target.getParent() : tempDir;
		// A target with no parent or a source with no file name adds nothing.
		if (dir != null && source.getFileName() != null)
			relocations.put(source, dir.resolve(source.getFileName()));
	}

	/** Handle on the scene node built for an item. */
	public static class NodeHandle {
		public final IdentifiedBranchGroup branchGroup;

		public NodeHandle(IdentifiedBranchGroup branchGroup) {
			this.branchGroup = branchGroup;
		}
	}
}
