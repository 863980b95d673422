/*
 * Holds the common state of a project item: its naming strings, two value stores (string-keyed
 * properties and Entry-keyed entryValues), status maps, bit flags, frames, sizes and point lists.
 * Edits go through two paths that callers combine: setDirty marks the model dirty and drops
 * pointsValid, while notifyChanged sets modified and, once attach or a context-taking constructor
 * has supplied an AppContext3, reports the model to it. The string properties are also the
 * persisted state: saveState writes them as a count followed by "key=value" lines, and
 * readProperties reads that format back through parseInfoLines and afterLoad. Most drawing,
 * picking and editing methods return an empty or neutral result here, while the helpers near the
 * end build frames, outlines, axes and dimension maps for the shapes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.Icon;

import org.jogamp.java3d.BranchGroup;

import app.cache.BufferStore;
import geometry.Matrix3;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;
import javafx.util.Pair;

/**
 * An item of a project's model: a named item with a kind, category and type, properties, texts and
 * statuses per key, flags and access rights; and the base of the shapes drawn in the views, with their
 * frames, size, vertices and the hooks the shapes fill in.
 */
public abstract class Model {

	/** The bone names of the skeleton models, their ignored bones and the root bone. */
	public static String[] boneNames;
	public static String[] ignoredBones;
	public static String rootBoneName;
	/** The names of the presets a model can take. */
	public static String[] presetNames;

	/**
	 * Receiver of notifyChanged and refreshView; while it is null (no-argument constructor before
	 * attach), those calls only change local flags.
	 */
	protected AppContext3 appContext;
	protected Project project;
	/**
	 * Owning model, if any; getRoot falls back to this model when it is null, so a top-level model
	 * is its own root.
	 */
	protected Model root;

	/**
	 * setName keeps this non-null by storing an empty string for null.
	 */
	protected String name = "";
	/**
	 * Optional display override; while null, getLabel, and so getDisplayName, getTitle and
	 * identifierFor, use the name.
	 */
	protected String label;
	/**
	 * Must stay non-null: getSummary and computeLabel call isEmpty on it without a check.
	 */
	protected String kind = "";
	protected String category = "";
	protected String type = "";
	protected String status = "";
	protected String presetName;
	protected String comment;
	protected String comment2;
	protected String subtitleA;
	protected String unitText = "";
	protected String boneName;
	protected String orientation = "";
	protected String range = "";
	protected String alternateRange = "";
	protected double angle;
	protected Object displayValue;
	protected long id;
	protected byte flags;
	/**
	 * Starts with all eight bits set, so hasAccess is true for any non-zero mask until some bits
	 * are cleared.
	 */
	protected byte access = (byte) 0xff;
	protected byte features;
	protected int activeState;
	protected int rangeState;
	protected int typeCode;

	/**
	 * String-keyed values in insertion order; getInfoLines, saveState, createPropertyBag and
	 * propertyPairs all walk this map, so their output follows the order in which keys were first
	 * put.
	 */
	protected final Map<String, Object> properties = new LinkedHashMap<>();
	/**
	 * Values keyed by Entry objects, kept apart from the string properties; setProperty(Entry,
	 * ...) reports whether a value changed, and getProperties narrows its keys to PropertyKey2.
	 */
	protected final Map<Entry, Object> entryValues = new LinkedHashMap<>();
	protected final Map<String, String> texts = new HashMap<>();
	/**
	 * Check results by label; a missing label reads as -1 through getStatus(String) but as 1
	 * through getPriorityOf and stateOf.
	 */
	protected final Map<String, Integer> statuses = new HashMap<>();
	protected final Map<String, Integer> checks = new HashMap<>();
	/**
	 * Statuses by detail id; getStatus(int) and isValid read it, and getIndexOf counts positions
	 * in its key iteration order.
	 */
	protected final Map<Integer, Integer> detailStatuses = new HashMap<>();
	protected final Map<String, String> descriptions = new HashMap<>();
	protected Map<String, String> attributes = new LinkedHashMap<>();
	protected PropertyMap settings;
	protected PropertyMap propertyMap;

	protected boolean hidden;
	protected boolean editable = true;
	protected boolean ready = true;
	protected boolean marked;
	protected boolean dirty;
	protected boolean composite;
	protected boolean bound;
	protected boolean board;
	protected boolean frozen;
	protected boolean displayable = true;
	protected boolean selected;
	protected boolean highlighted;
	protected boolean visible = true;
	protected boolean fixed;
	protected boolean modified;
	protected boolean pendingReset;
	/**
	 * Set by rebuildGeometry; cleared by setDirty(true), clearCache, refreshLayout, afterLoad and
	 * applyView.
	 */
	protected boolean pointsValid;
	protected boolean hasOutline;
	protected Date touched;
	protected Date startDate;
	protected Date endDate;

	// shape geometry
	protected Camera baseFrame;
	/**
	 * Scene override of the base frame: getSceneFrame prefers it, and resetFrame sets it back to
	 * null.
	 */
	protected Camera frame;
	/**
	 * Reference frame: getViewFrame prefers it over baseFrame, hasReference and getReferenceMode
	 * report whether it is set, and resetFrame replaces it with a copy of baseFrame.
	 */
	protected Camera localFrame;
	protected Camera template;
	/**
	 * Read by index through frameAt, which checks only the upper bound, so callers must pass a
	 * non-negative index.
	 */
	protected final List<Camera> frames = new ArrayList<>();
	protected double width;
	protected double height;
	protected double depth;
	protected double length;
	protected double gridWidth;
	protected double gridHeight;
	protected float extent;
	/**
	 * Recomputed by updateBounds from the largest of width, height and depth; getLabelOffset hands
	 * it out as the label distance.
	 */
	protected float extentMargin;
	protected float thickness;
	protected int renderLevel;
	protected int lastRenderLevel;
	protected int currentState;
	protected int initialState;
	/**
	 * -1 means no point is selected; movePoint and dragVertices act on a single point only when
	 * this index lies inside their list.
	 */
	protected int selectedIndex = -1;
	/**
	 * -1 while nothing is hovered; getHoverState turns any index of 0 or more into 1.
	 */
	protected int hoverIndex = -1;
	protected int selectionCount;
	/**
	 * Main point list: bounds, centre, distance, nearest-point sorting, movePoint and
	 * applyTransform all work on it.
	 */
	protected List<Vertex> vertices = new ArrayList<>();
	protected List<Vertex> vertexList = new ArrayList<>();
	/**
	 * pointAt prefers these over vertices whenever this list is non-empty, and isBalanced needs at
	 * least four of them.
	 */
	protected List<Vertex> corners = new ArrayList<>();
	/**
	 * May stay null: getSecondaryVertices then returns a fresh empty list, and dragVertices
	 * returns false.
	 */
	protected List<Vertex> outlinePoints;
	protected List<String> labels = new ArrayList<>();
	protected List<String> titles = new ArrayList<>();
	protected Surface overrideSurface;
	protected BaseProcessor processor;
	protected BoundaryBuilder boundary;
	/**
	 * Texture stores; clearCache empties the list, which also makes isTextured false and
	 * getImageIndex -1.
	 */
	protected final List<BufferStore> buffers = new ArrayList<>();

	/**
	 * Leaves appContext and project null; until attach or setContext is called, changes are only
	 * flagged, not reported.
	 */
	protected Model() {
	}

	protected Model(AppContext3 context, Project project) {
		this.appContext = context;
		this.project = project;
	}

	/**
	 * Rebinds the model; from here on notifyChanged and refreshView reach the new context.
	 */
	public void attach(AppContext3 context, Project project) {
		this.appContext = context;
		this.project = project;
	}

	public void setContext(AppContext3 context, Project project) {
		attach(context, project);
	}

	public AppContext3 getAppContext() {
		return appContext;
	}

	public Project getProject() {
		return project;
	}

	/** The project the model is drawn in. */
	public Project getProjection() {
		return project;
	}

	public Session2 getSession() {
		// The project is returned as the session, so getSession, getUnits, getProjection and
		// getProject all give the same object.
		return project;
	}

	/** The project session the model's values are given in. */
	public Session2 getUnits() {
		return project;
	}

	public Model getRoot() {
		// A model without an owner counts as its own root.
		return root == null ? this : root;
	}

	// naming

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * With notify false the name changes without setting modified or telling the context, which
	 * suits loading.
	 */
	public void setName(String name, boolean notify) {
		this.name = name == null ? "" : name;
		if (notify)
			notifyChanged();
	}

	public String getLabel() {
		return label == null ? name : label;
	}

	public void setLabel(String label, boolean notify) {
		this.label = label;
		if (notify)
			notifyChanged();
	}

	public String getDisplayName() {
		return getLabel();
	}

	public String getTitle() {
		return getDisplayName();
	}

	public String getTypeName() {
		return type;
	}

	public String getSubtitle() {
		return subtitleA == null ? "" : subtitleA;
	}

	public String getSubtitleA() {
		return subtitleA;
	}

	public String getComment() {
		return comment;
	}

	public String getComment2() {
		return comment2;
	}

	public String getNotes() {
		return comment == null ? "" : comment;
	}

	public String getSummary() {
		// Example: name "Door", no label and kind "panel" give "Door (panel)"; an empty kind gives
		// just "Door".
		return getDisplayName() + (kind.isEmpty() ? "" : " (" + kind + ")");
	}

	/** The label computed from the name and kind. */
	protected String computeLabel() {
		// Unlike getSummary this joins with a space and no brackets: "Door" with kind "panel"
		// becomes "Door panel".
		return kind.isEmpty() ? name : name + " " + kind;
	}

	public String resolveName(String key) {
		// A key without a stored text resolves to the key itself, so the result is null only for a
		// null key.
		String text = texts.get(key);
		return text == null ? key : text;
	}

	/** The identifier shown for the shape with the given index. */
	public String identifierFor(int index) {
		// Example: label "Plate" with index 3 gives "Plate 3"; a negative index gives just
		// "Plate".
		return index < 0 ? getLabel() : getLabel() + " " + index;
	}

	public String getKind() {
		return kind;
	}

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getBoneName() {
		return boneName;
	}

	public String getPresetName() {
		return presetName;
	}

	public void setPresetName(String presetName) {
		this.presetName = presetName;
		// Notifies on every call, even when the same preset name is set again.
		notifyChanged();
	}

	public String getUnitText() {
		return unitText;
	}

	public String getStatus() {
		return status;
	}

	// values

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public String getString(String key) {
		Object value = properties.get(key);
		// An absent key and a stored null both read as an empty string.
		return value == null ? "" : value.toString();
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public Object getProperty(Entry key) {
		return entryValues.get(key);
	}

	public boolean setProperty(Entry key, Object value, boolean sync) {
		Object old = entryValues.put(key, value);
		// Change test: null to null is no change, null to a value is one, and otherwise equals
		// decides; the new value is stored in every case.
		boolean changed = old == null ? value != null : !old.equals(value);
		// With sync false the value is stored silently, but the change is still returned so the
		// caller can report it later.
		if (changed && sync)
			notifyChanged();
		return changed;
	}

	/** The keys of the model's values (the shapes give their own key types). */
	public Stream<Entry> getPropertyKeys() {
		return entryValues.keySet().stream();
	}

	public Map<Entry, String> getPropertyValues() {
		Map<Entry, String> values = new LinkedHashMap<>();
		for (Map.Entry<Entry, Object> e : entryValues.entrySet())
			values.put(e.getKey(), String.valueOf(e.getValue()));
		return values;
	}

	/** A value by its name, with arguments: the property, formatted with the arguments when it is a pattern. */
	public Object get(String key, String... args) {
		Object value = properties.get(key);
		// Only a String value with at least one argument is formatted; other values, and strings
		// asked for without arguments, come back as stored.
		if (value instanceof String && args != null && args.length > 0)
			return StringUtil.format((String) value, (Object[]) args);
		return value;
	}

	public String formatString(String key) {
		Object value = properties.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	public String formatProperty(String key) {
		return formatString(key);
	}

	public String getText(String key) {
		return texts.get(key);
	}

	public Object getValue(String key) {
		return properties.get(key);
	}

	/** The values and texts of the model. */
	public Model getInfo() {
		return this;
	}

	public String getDescription(String key) {
		String d = descriptions.get(key);
		return d == null ? "" : d;
	}

	public Object getDisplayValue() {
		// Falls back to the display name, so this is never null while the name and label are not.
		return displayValue != null ? displayValue : getDisplayName();
	}

	public String getRange() {
		return range;
	}

	public String getAlternateRange() {
		return alternateRange;
	}

	public double getAngle() {
		return angle;
	}

	public Vector3 getNormal() {
		// Without a base frame these defaults apply: normal +Z here, direction +X in getDirection,
		// and a new default Vector32 in getPosition.
		Camera f = getBaseFrame();
		return f == null ? new Vector3(0, 0, 1) : new Vector3(f.getNormal());
	}

	public Vector3 getDirection() {
		Camera f = getBaseFrame();
		return f == null ? new Vector3(1, 0, 0) : new Vector3(f.getAxisU());
	}

	public Vector3 getAxisOrientation() {
		return getDirection();
	}

	public Vector32 getPosition() {
		Camera f = getBaseFrame();
		return f == null ? new Vector32() : f.getPosition();
	}

	// statuses

	/** The status of a check by its label: 1 passed, 0 failed, -1 not checked. */
	public int getStatus(String key) {
		Integer s = statuses.get(key);
		// -1 for a label that was never checked.
		return s == null ? -1 : s;
	}

	public int getStatus(int detail) {
		Integer s = detailStatuses.get(detail);
		return s == null ? -1 : s;
	}

	public int getCheckStatus(String key) {
		Integer s = checks.get(key);
		return s == null ? -1 : s;
	}

	public boolean isValid(int detail) {
		// Only an explicit 0 counts as invalid; an unknown detail, read as -1, counts as valid.
		return getStatus(detail) != 0;
	}

	public int getActiveState() {
		return activeState;
	}

	public int getRangeState() {
		return rangeState;
	}

	public int getState() {
		return currentState;
	}

	public int getStateIndex(boolean selectedFirst) {
		// Selection wins only when selectedFirst is true; for a model both selected and
		// highlighted, true gives 1 and false gives 2.
		return selectedFirst && isSelected() ? 1 : isHighlighted() ? 2 : 0;
	}

	// flags

	public boolean hasFlag(byte bit) {
		// bit is a mask: true when any of its bits is set in flags.
		return (flags & bit) != 0;
	}

	public boolean hasAccess(byte bit) {
		return (access & bit) != 0;
	}

	public boolean hasFeature(byte bit) {
		return (features & bit) != 0;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isEditable() {
		// Frozen overrides the editable flag.
		return editable && !frozen;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean hasBoard() {
		return board;
	}

	public boolean hasChildren() {
		return composite;
	}

	public boolean isComposite() {
		return composite;
	}

	/** Opens a composite model: its parts are shown. */
	public void openComposite() {
		// A non-composite model keeps its hidden state but is still announced as changed.
		if (composite)
			hidden = false;
		notifyChanged();
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked, boolean notify) {
		this.marked = marked;
		if (notify)
			notifyChanged();
	}

	public boolean isBound() {
		return bound;
	}

	public boolean isFrozen() {
		return frozen;
	}

	public boolean isDisplayable() {
		return displayable && !hidden;
	}

	public boolean isLocked() {
		// Either fixed or frozen locks the model; movePoint and dragVertices refuse locked models,
		// while degreesOfFreedom looks at fixed alone.
		return fixed || frozen;
	}

	public boolean isMovable() {
		return !isLocked();
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isSelectedNow() {
		return selected;
	}

	public boolean isSelectedFlag() {
		return selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public boolean isVisibleA() {
		return visible;
	}

	public boolean isLabelVisible() {
		// Needs both the visible flag and a non-empty label, where the label falls back to the
		// name.
		return visible && !StringUtil.isEmpty(getLabel());
	}

	public boolean isMeasured() {
		// Depth is not considered: a shape with only depth set counts as unmeasured.
		return width > 0 || height > 0 || length > 0;
	}

	public boolean isTextured() {
		return !buffers.isEmpty();
	}

	public boolean isBalanced() {
		return corners.size() >= 4;
	}

	public boolean hasReference() {
		return localFrame != null;
	}

	public int getReferenceMode() {
		return localFrame == null ? 0 : 1;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getHoverIndex() {
		return hoverIndex;
	}

	public int getHoverState() {
		return hoverIndex >= 0 ? 1 : 0;
	}

	public int getSelectionCount() {
		return selectionCount;
	}

	/** The colour the shape is drawn in its state: the selection colour while selected, else its own. */
	public Color getColorState() {
		// The selected colour is resolved from the SELECTED role with the default colour as
		// fallback; an unselected model uses the default colour as is.
		return isSelectedFlag() ? AppearanceCache.resolveSelectedColor(ColorRole.SELECTED, "", getDefaultColor(), null) : getDefaultColor();
	}

	public Color getDisplayColorFlag() {
		return getColorState();
	}

	public int getDisplayMode(boolean selectedFirst) {
		// Collapses the three state indices into 0 for plain and 1 for selected or highlighted.
		return getStateIndex(selectedFirst) == 0 ? 0 : 1;
	}

	public int getStyle() {
		return renderLevel;
	}

	public Color getDefaultColor() {
		return Color.GRAY;
	}

	public Icon getIcon() {
		return null;
	}

	// changes

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		// Only setting dirty drops pointsValid; clearing dirty leaves it as it was.
		if (dirty)
			pointsValid = false;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void touch(Date date, boolean modify) {
		this.touched = date;
		// modify false records the date without marking the model modified.
		if (modify)
			modified = true;
	}

	public void clearCache() {
		buffers.clear();
		pointsValid = false;
	}

	/** Records a change of the model; a final (not intermediate) change is announced. */
	public void markChange(ChangeKind change, boolean intermediate) {
		// Every change marks the model dirty; intermediate changes skip notifyChanged, so only the
		// final one reaches the context.
		setDirty(true);
		if (!intermediate)
			notifyChanged();
	}

	public void invalidateCache() {
		clearCache();
	}

	public void invalidate() {
		setDirty(true);
	}

	/** Takes settings into the model's values; rebuilds the geometry when asked. */
	public void applySettings(PropertyMap values, boolean process) {
		// A null map keeps the previous settings, and process true still rebuilds with them.
		if (values != null)
			settings = values;
		if (process)
			rebuildGeometry();
	}

	/** Tells the project's listeners that the model changed. */
	public void notifyChanged() {
		// modified is set even without a context, so a detached model still records that it
		// changed.
		modified = true;
		if (appContext != null)
			appContext.notifyChanged(this);
	}

	public void refresh() {
		// The geometry is rebuilt before the notification, so the context is told after
		// pointsValid and extentMargin are current.
		rebuildGeometry();
		notifyChanged();
	}

	public void refreshView() {
		if (appContext != null)
			appContext.update();
	}

	public void refreshLayout() {
		pointsValid = false;
	}

	public void afterLoad() {
		pointsValid = false;
		pendingReset = false;
	}

	public void rebuildGeometry() {
		// Marks the points valid and recomputes extentMargin.
		pointsValid = true;
		updateBounds();
	}

	public void updateGeometry(ActionSet actions) {
		rebuildGeometry();
	}

	public void updateBounds() {
		// Example: width 2, height 4 and depth 1 give a margin of 4 × 0.05 = 0.2.
		extentMargin = (float) Math.max(width, Math.max(height, depth)) * 0.05f;
	}

	public void rebalance(boolean notify) {
		if (notify)
			notifyChanged();
	}

	public void resetFrame() {
		frame = null;
		// Without a base frame localFrame keeps its old value, while frame is cleared regardless.
		if (baseFrame != null)
			localFrame = new Camera(baseFrame);
	}

	// frames and geometry

	public Camera getBaseFrame() {
		return baseFrame;
	}

	public Camera frameAt(int index) {
		return index < frames.size() ? frames.get(index) : null;
	}

	public Camera getFrame(int index) {
		return frameAt(index);
	}

	public Camera getSceneFrame() {
		// Falls back to the base frame, so this is null only when both frames are.
		return frame != null ? frame : baseFrame;
	}

	public Camera getViewFrame() {
		return localFrame != null ? localFrame : baseFrame;
	}

	public Camera getReferenceFrame() {
		return localFrame;
	}

	public Camera getGeometry() {
		return baseFrame;
	}

	public Camera getTemplate() {
		return template;
	}

	public Camera loadTemplate() {
		return template;
	}

	public boolean hasTemplate() {
		return template != null;
	}

	/** 1 when the model has a template, 0 when not; -1 when asked for and missing. */
	public int hasTemplate(boolean required) {
		return template != null ? 1 : required ? -1 : 0;
	}

	public boolean hasGeometry() {
		// Needs both a base frame and at least one vertex.
		return baseFrame != null && !vertices.isEmpty();
	}

	public boolean hasFrame() {
		return baseFrame != null;
	}

	public double getSpanA() {
		return width;
	}

	public double getSpanB() {
		return height;
	}

	public double getSizeX() {
		return width;
	}

	public double getSizeY() {
		return height;
	}

	public double getThicknessStep() {
		// A thickness of zero or less falls back to a step of 0.01.
		return thickness > 0 ? thickness : 0.01;
	}

	public String getSizeText() {
		// Uses the default locale, so the decimal separator may differ; with a dot, width 1.5 and
		// height 2 give "1.500 x 2.000".
		return String.format("%.3f x %.3f", width, height);
	}

	public String getScaleText() {
		return String.format("%.3f", length);
	}

	public List<Vertex> getVertices() {
		return vertices;
	}

	public List<Vertex> getSecondaryVertices() {
		// Without an outline the empty list returned is new and not stored, so adding to it does
		// not change the model.
		return outlinePoints == null ? new ArrayList<>() : outlinePoints;
	}

	public List<Vertex> getCorners() {
		return corners;
	}

	public List<Vertex> getBaseCorners() {
		return corners;
	}

	public Vertex cornerAt(int index) {
		// List.get throws for an index outside the corners, so callers must check the range first.
		return corners.get(index);
	}

	public List<Vertex> getInnerPoints() {
		return vertexList;
	}

	public List<Vertex> getOuterPoints() {
		return corners;
	}

	public Vertex getCenter() {
		BoundingBox box = getBounds();
		// Without vertices the centre is a default Vertex rather than null.
		return box == null ? new Vertex() : new Vertex(box.getCenter());
	}

	public BoundingBox getBounds() {
		// Null rather than an empty box when there are no vertices; intersects and getCenter check
		// for it.
		if (vertices.isEmpty())
			return null;
		BoundingBox box = new BoundingBox();
		box.include(vertices);
		return box;
	}

	public boolean intersects(BoundingBox other) {
		BoundingBox box = getBounds();
		return box != null && other != null && box.intersects(other);
	}

	/** The distance to the nearest vertex. */
	public double distanceTo(double x, double y, double z) {
		// Starts at positive infinity, which is also the result when there are no vertices.
		double best = Double.POSITIVE_INFINITY;
		for (Vertex v : vertices) {
			double dx = v.x - x, dy = v.y - y, dz = v.z - z;
			best = Math.min(best, Math.sqrt(dx * dx + dy * dy + dz * dz));
		}
		return best;
	}

	public List<Vector32> getPointsNear(Vector32 location) {
		List<Vector32> points = new ArrayList<>();
		for (Vertex v : vertices)
			points.add(new Vector32(v));
		// All vertices come back as copies, nearest first; none are filtered out by distance.
		points.sort((a, b) -> Double.compare(a.distance(location), b.distance(location)));
		return points;
	}

	public ConstraintItem getMesh() {
		return null;
	}

	public BufferStore bufferAt(int index) {
		// Checks only the upper bound, so the index must be non-negative.
		return index < buffers.size() ? buffers.get(index) : null;
	}

	public BufferStore getTexture(int index) {
		return bufferAt(index);
	}

	public int getImageIndex() {
		return buffers.isEmpty() ? -1 : 0;
	}

	public int imageIndexFor(String key) {
		Object value = properties.get(key);
		// Only a Number property gives an index; a missing key or a value of any other type gives
		// -1.
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	public BaseProcessor getProcessor() {
		return processor;
	}

	public BoundaryBuilder getBoundary() {
		return boundary;
	}

	public int getPriority() {
		return renderLevel;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	// property bags and info lines

	public PropertyMap createPropertyBag() {
		PropertyMap bag = new PropertyMap();
		// Copies the string-keyed properties only; entryValues are not part of the bag.
		for (Map.Entry<String, Object> e : properties.entrySet())
			bag.put(e.getKey(), e.getValue());
		return bag;
	}

	public PropertyMap copyState() {
		return createPropertyBag();
	}

	public PropertyMap exportState() {
		return createPropertyBag();
	}

	public PropertyMap getDeepCopyProperties() {
		return createPropertyBag();
	}

	public void clearState(boolean fullReset) {
		properties.clear();
		// fullReset also clears the Entry values; otherwise only the string properties go.
		if (fullReset)
			entryValues.clear();
	}

	/** The values as "key=value" lines. */
	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		for (Map.Entry<String, Object> e : properties.entrySet())
			lines.add(e.getKey() + "=" + e.getValue());
		return lines;
	}

	/** Reads "key=value" lines into the values. */
	public void parseInfoLines(List<String> lines, Parser parser) {
		if (lines == null)
			return;
		for (String line : lines) {
			// Splits at the first '=': "a=b=c" gives key "a" and value "b=c"; lines without '=' or
			// starting with it are skipped.
			int eq = line.indexOf('=');
			if (eq > 0)
				properties.put(line.substring(0, eq), line.substring(eq + 1));
		}
	}

	/** Reads "key=value" lines (count, then lines) from a stream into the values. */
	protected boolean readProperties(DataInputStream in) {
		try {
			// Reads the format saveState writes: an int count, then that many UTF lines; a count
			// of zero or less reads none.
			int count = in.readInt();
			List<String> lines = new ArrayList<>();
			for (int i = 0; i < count; i++)
				lines.add(in.readUTF());
			// Lines are collected first and parsed only after all were read, so a stream failing
			// midway leaves the properties unchanged.
			parseInfoLines(lines, null);
			afterLoad();
			return true;
		} catch (IOException e) {
			// The failure is logged and reported as false instead of being rethrown.
			Log.logger.error("cannot read " + getName() + ": " + e.getMessage());
			return false;
		}
	}

	protected List<Pair<String, String>> propertyPairs() {
		List<Pair<String, String>> pairs = new ArrayList<>();
		for (Map.Entry<String, Object> e : properties.entrySet())
			pairs.add(new Pair<>(e.getKey(), String.valueOf(e.getValue())));
		return pairs;
	}

	public Stream<PropertyKey2> getProperties() {
		// Keys of other Entry types are skipped, so this can be shorter than getPropertyKeys.
		return entryValues.keySet().stream().filter(k -> k instanceof PropertyKey2).map(k -> (PropertyKey2) k);
	}

	public Object getValue(PropertyKey2 key) {
		return entryValues.get(key);
	}

	public boolean setValue(PropertyKey2 key, Object value, boolean setIfChanged) {
		// setIfChanged is passed on as sync: when true, a change is also announced.
		return setProperty(key, value, setIfChanged);
	}

	public Object getFieldValue(PropertyKey2 key) {
		return entryValues.get(key);
	}

	public boolean setFieldValue(PropertyKey2 key, Object value, boolean strict) {
		// Strict mode rejects keys not already present; a key holding null still counts as
		// present.
		if (strict && !entryValues.containsKey(key))
			return false;
		return setProperty(key, value, true);
	}

	public Map<PropertyKey2, String> getFieldValues() {
		Map<PropertyKey2, String> values = new LinkedHashMap<>();
		getProperties().forEach(k -> values.put(k, String.valueOf(entryValues.get(k))));
		return values;
	}

	public Map<PropertyKey2, String> getEditableFields() {
		// A model that is not editable, frozen included, offers no fields.
		return isEditable() ? getFieldValues() : new LinkedHashMap<>();
	}

	public Stream<PropertyKey2> getFieldStream() {
		return getProperties();
	}

	// drawing hooks (the shapes draw themselves)

	public void paintSelf(Query view, Graphics2D g) {
		paintOverlay(view, g);
	}

	public void paintLabels(Query view, Graphics2D g) {
	}

	public void drawDetails(Query view, Graphics2D g) {
	}

	public void addDetails(BranchGroup group, Query view) {
	}

	public void buildLabels(BranchGroup group, Query view) {
	}

	public boolean isHit(DataType viewport, boolean exact, boolean selectable) {
		// Hidden models are never hit; for selectable hits the model must also be editable.
		return !hidden && (!selectable || isEditable());
	}

	public void applyView(DataType viewport) {
		pointsValid = false;
	}

	public GridInfo getGridInfo() {
		return null;
	}

	public HitSpace getHitType() {
		return null;
	}

	public TextureRegion getTextureRegion() {
		return null;
	}

	public boolean movePoint(OverlayRenderer overlay, Camera camera, Vector32 from, Vector32 to, boolean snap) {
		// Refuses when no point or an out-of-range point is selected, or the model is locked.
		if (selectedIndex < 0 || selectedIndex >= vertices.size() || isLocked())
			return false;
		// The selected vertex is overwritten in place with the target location.
		vertices.get(selectedIndex).set(new Vertex(to));
		setDirty(true);
		return true;
	}

	// hooks the shapes override

	public void addToScene(BranchGroup nodeGraph, Query view, PickState state) {
	}

	public void addToScene(BranchGroup bg, Query context, SceneOptions options) {
	}

	public void apply(ActionSet actions) {
		updateGeometry(actions);
	}

	public void applyTransform(Attributes2 p, Matrix3 transform) {
		// Only the vertices list is transformed, in place; the model is marked dirty even when
		// transform is null.
		if (transform != null)
			for (Vertex v : vertices)
				transform.transform(v);
		setDirty(true);
	}

	public void build3D(BranchGroup parent, Query cache, RenderOptions model) {
	}

	public boolean buildDefaultVertices() {
		return !vertices.isEmpty();
	}

	public void buildOverlay(BranchGroup parent, Query cache, int model, int quality) {
	}

	public boolean canEdit(ControlMode tool, Query view) {
		return false;
	}

	public boolean canPivot(OverlayRenderer overlay, Query query) {
		return false;
	}

	public PropertyMap configureProperties(String displayName, PropertyMap map) {
		// A given map is filled in place and returned, keys already in it being overwritten by the
		// model's properties.
		PropertyMap bag = map == null ? new PropertyMap() : map;
		for (Map.Entry<String, Object> e : properties.entrySet())
			bag.put(e.getKey(), e.getValue());
		return bag;
	}

	public int degreesOfFreedom() {
		// Depends on fixed alone, so a frozen but not fixed model still reports 6.
		return fixed ? 0 : 6;
	}

	public boolean detectTexture() {
		return false;
	}

	public boolean dragPivot(OverlayRenderer overlay, Query query, MouseEvent2 e, int x, int y, Vector32 param, boolean showFeet, ImageItem modelUnderlay) {
		return false;
	}

	public PropertyMap exportProperties(String filePath, PropertyMap view) {
		return createPropertyBag();
	}

	public int findEdgeAt(int cx, int cy, Query cam, Vector32 testPt, double tol) {
		return -1;
	}

	public SurfaceHit findHit(Vector32 origin, Vector3 direction) {
		return null;
	}

	public int findVertexAt(int cx, int cy, Query cam, Vector32 testPt, double tol) {
		return -1;
	}

	public void fitToFrame(Camera camera, double scale, double radius) {
		// A copy of the camera is stored, so later changes to the caller's camera do not move the
		// model.
		if (camera != null)
			baseFrame = new Camera(camera);
		setDirty(true);
	}

	public boolean fitVerticesToImage() {
		return false;
	}

	public BoundingBox getBalanceBounds() {
		return null;
	}

	public List<Vector32> getBalancePoints(Vector32 plane) {
		return new ArrayList<>();
	}

	public double getClearance() {
		return 0;
	}

	public List<Pair<String, String>> getDetailPairs(String options) {
		return propertyPairs();
	}

	public String getDirectionText() {
		return "";
	}

	public List<Pair<String, String>> getDisplayProperties(String mode) {
		return propertyPairs();
	}

	public String getEffectiveKind() {
		return getKind();
	}

	public int getFeatureCount() {
		return vertices.size();
	}

	public Mesh getFieldsSurface(boolean createNew, boolean copy, double scale, int flags, double blur, boolean absolute, boolean scaleAuto) {
		return null;
	}

	public String getFormatKey() {
		return getType();
	}

	public String getHeadingText() {
		return getDisplayName();
	}

	public PropertyMap getMeasurements() {
		PropertyMap bag = new PropertyMap();
		// The map holds the raw sizes under the keys "width", "height" and "depth".
		bag.put("width", width);
		bag.put("height", height);
		bag.put("depth", depth);
		return bag;
	}

	public SurfaceHit getMeshHit(Vector32 rayLoc, Vector3 rayDir) {
		return null;
	}

	public ControlMode[] getModes(Query view) {
		return new ControlMode[0];
	}

	public String getOrientationLabel() {
		return getOrientation();
	}

	public Map<Entry, String> getPropertyNameMap() {
		return new LinkedHashMap<>();
	}

	public List<Pair<String, String>> getReportFields(String str) {
		return propertyPairs();
	}

	public String getReportName() {
		return getName();
	}

	public String getReportTitle() {
		return getDisplayName();
	}

	public String getSubTypeText() {
		return getType();
	}

	public PropertyMap getTextureSettings(String key, PropertyMap reader) {
		return new PropertyMap();
	}

	public boolean grabTop() {
		return false;
	}

	public boolean handleDrag(ControlMode tool, Query view, MouseEvent2 e, int startX, int startY, Vector32 loc, boolean shift, ImageItem img) {
		return false;
	}

	public boolean handleDrag(OverlayRenderer renderer, Query context, MouseEvent event, int button, int lastMouseY, Vector32 point, boolean ctrlDown, ImageItem item) {
		return false;
	}

	public boolean loadFromStream(DataInputStream istr, String filePath, String className) {
		return readProperties(istr);
	}

	public void loadMemento(List<String> memento, Parser parser) {
		parseInfoLines(memento, parser);
	}

	public boolean loadState(DataInputStream dis, String name, String key) {
		return readProperties(dis);
	}

	public void paint(Query query, Graphics2D g2d) {
	}

	public void paintDimensions(Query camera, Graphics2D g2d, int model, int quality) {
	}

	public void paintOverlay(Query view, Graphics2D gr) {
	}

	public int pickAt(int screenX, int screenY, Query context, Vector32 clickPoint, double tolerance) {
		return -1;
	}

	public int pickVertex(int screenX, int screenY, Query view, Vector32 loc, double radius) {
		return -1;
	}

	public boolean read(DataInputStream dataInputStream, String cacheDir, String propDir) {
		return readProperties(dataInputStream);
	}

	protected SymbolName remapProperty(SymbolName name) {
		return name;
	}

	public boolean resetFromTemplate() {
		return false;
	}

	public List<String> saveMemento() {
		return getInfoLines();
	}

	/** Writes the info lines (their count, then each), as {@link #loadState} reads them. */
	public void saveState(StateWriter writer) {
		try {
			List<String> lines = getInfoLines();
			// The count goes first so that readProperties knows how many UTF lines follow.
			writer.openStream().writeInt(lines.size());
			for (String line : lines)
				writer.openStream().writeUTF(line == null ? "" : line);
		} catch (IOException e) {
			// Write failures are logged only, so the caller cannot tell that the state is
			// incomplete.
			Log.logger.error("cannot write " + getName() + ": " + e.getMessage());
		}
	}

	public boolean snapToNearestBond() {
		return false;
	}

	public void updateReference() {
		setDirty(true);
	}

	public void writeTransient(ShapeWriter output) {
	}

	// members the shapes call (written with the shapes' batch) ------------------------------------

	/** Gets the shape ready to be shown: its cached values are dropped and its bounds measured again. */
	public void prepare() {
		// The cache is dropped before the bounds are measured, leaving pointsValid false and
		// extentMargin fresh.
		invalidateCache();
		updateBounds();
	}

	/** A hidden or frozen shape is not picked. */
	public boolean isPickable() {
		// Unlike isHit this ignores editability and also rejects frozen models.
		return !hidden && !frozen;
	}

	/** The property as text (as {@link #formatProperty(String)} gives it). */
	public String getPropertyText(String key) {
		return formatProperty(key);
	}

	/** The status of a named part of the shape; 1 (no finding) when none is kept. */
	public int getPriorityOf(String name) {
		Integer s = statuses.get(name);
		// A part without a kept status reads as 1, where getStatus(String) would give -1.
		return s == null ? 1 : s;
	}

	public int stateOf(String name) {
		return getPriorityOf(name);
	}

	/** The index of a detail by its id: its position among the detail statuses kept; -1 when it has none. */
	public int getIndexOf(int id) {
		int i = 0;
		// Counts keys in the map's iteration order; the position returned follows that order.
		for (Integer key : detailStatuses.keySet()) {
			if (key == id)
				return i;
			i++;
		}
		return -1;
	}

	/** The main value of the shape (its display value) as text. */
	public String getPrimaryValue() {
		Object v = getDisplayValue();
		return v == null ? "" : v.toString();
	}

	/** A value of the shape as text: the property, else the stored text; null when it has neither. */
	public String getPairValue(String key) {
		Object v = getProperty(key);
		// A property wins over a text with the same key; a stored null property falls through to
		// the text.
		return v != null ? v.toString() : texts.get(key);
	}

	public String getAngleText() {
		// angle is in radians; Locale.US fixes the dot, so an angle of pi/4 prints as "45.00"
		// followed by the degree sign.
		return String.format(java.util.Locale.US, "%.2f\u00b0", Math.toDegrees(getAngle()));
	}

	public String getDistanceText() {
		return String.format(java.util.Locale.US, "%.3f", length);
	}

	/** The size the axis arrows are drawn with: the larger grid side (1 without a grid). */
	public double getAxisScale() {
		double s = Math.max(gridWidth, gridHeight);
		// A grid of zero or negative size on both sides gives 1.0.
		return s > 0 ? s : 1.0;
	}

	/** How far labels are set off the shape: its extent margin. */
	public double getLabelOffset() {
		return extentMargin;
	}

	/** The colour of the shape in the role (its own colour as the view draws the role). */
	public Color colorFor(ColorRole role) {
		return Query.resolveColor(role, "", getDefaultColor(), null);
	}

	/** The points as scene points. */
	public List<Vector32> toPoints(List<Vertex> points) {
		List<Vector32> out = new ArrayList<>();
		if (points != null)
			for (Vertex v : points)
				out.add(v == null ? null : new Vector32(v));
		return out;
	}

	public List<Vector32> collectPoints(List<Vertex> points) {
		return toPoints(points);
	}

	/** The corner (else the vertex) with the index as a scene point; null when there is none. */
	public Vector32 pointAt(int index) {
		// With corners present, indices refer to the corners even when vertices hold more points.
		List<Vertex> list = !corners.isEmpty() ? corners : vertices;
		return index >= 0 && index < list.size() ? new Vector32(list.get(index)) : null;
	}

	/** A guide line from a to b over the view, with a marker at b. */
	public void drawGuide(Vertex a, Vertex b, Camera frame, Query view, Graphics2D g, Color color) {
		if (a == null || b == null)
			return;
		// A one-pixel line, with the marker of size 6 drawn at b in the same colour.
		IconLoader2.drawLine(a, b, 1, color, view, g);
		IconLoader2.drawMarker(b, 6, view, g, color, color, true, true, null);
	}

	/**
	 * Drags the outline: the ray (from loc along dir) meets the frame's plane; the selected outline point
	 * moves there, or the whole outline moves by the step from the frame's origin (held to the nearer
	 * frame axis when constrained). False when the ray misses the plane or there is no outline.
	 */
	public boolean dragVertices(ControlMode mode, Camera frame, Vector32 loc, Vector32 dir, boolean constrained) {
		// Also refuses locked models, so a fixed or frozen shape cannot be dragged.
		if (frame == null || loc == null || dir == null || outlinePoints == null || outlinePoints.isEmpty() || isLocked())
			return false;
		// Null when the ray misses the frame's plane, which ends the drag with false.
		Vector32 hit = Bounds.intersectRay(loc, dir, frame.getPosition(), frame.getNormal(), false);
		if (hit == null)
			return false;
		if (selectedIndex >= 0 && selectedIndex < outlinePoints.size()) {
			// With a point selected, only that point jumps to where the ray meets the plane.
			outlinePoints.get(selectedIndex).set(new Vertex(hit));
		} else {
			Vector3 step = Bounds.difference(frame.getPosition(), hit);
			if (constrained) {
				// Example: u = 3 and v = -1 keep a step of 3 along u; u = 1 and v = -2 give -2
				// along v; a tie goes to u.
				double u = step.dot(frame.getAxisU()), v = step.dot(frame.getAxisV());
				Vector3 axis = Math.abs(u) >= Math.abs(v) ? frame.getAxisU() : frame.getAxisV();
				double t = Math.abs(u) >= Math.abs(v) ? u : v;
				step = new Vector3(axis.x * t, axis.y * t, axis.z * t);
			}
			for (Vertex p : outlinePoints)
				p.set((float) (p.x + step.x), (float) (p.y + step.y), (float) (p.z + step.z));
		}
		hasOutline = true;
		setDirty(true);
		return true;
	}

	public boolean dragVertices(ControlMode mode, Camera frame, Vector32 loc, Vector32 dir) {
		return dragVertices(mode, frame, loc, dir, false);
	}

	/** Puts the dimensions of the shape into the map: its width and height, its centre (in world coordinates) and its label. */
	public void addDimensions(PropertyMap map, int index, String label, Camera base, double width, double height, Camera frame, Session2 units) {
		// An explicit frame wins over the base frame; with neither, only sizes and label go into
		// the map.
		Camera f = frame != null ? frame : base;
		map.put(QuadProperty.WIDTH, width);
		map.put(QuadProperty.HEIGHT, height);
		if (label != null)
			map.put(PropertyKey2.NAME, index >= 0 ? label + index : label);
		if (f != null) {
			// With a session the origin is converted through it; without one the frame's position
			// is used as is.
			Vector32 c = units != null ? units.convert(f.getOrigin(), true) : f.getPosition();
			map.put(CenterKey.CENTER_X, c.x);
			map.put(CenterKey.CENTER_Y, c.y);
			map.put(CenterKey.CENTER_Z, c.z);
		}
	}

	public void populateProperties(PropertyMap map, int index, String label, Camera base, double width, double height, Camera frame, Session2 units) {
		addDimensions(map, index, label, base, width, height, frame, units);
	}

	public void addToScene(PropertyMap map, int index, String label, Camera base, double width, double height, Camera frame, Session2 units) {
		addDimensions(map, index, label, base, width, height, frame, units);
	}

	/** Adds the shape's details to the scene group. */
	public void addToScene(BranchGroup group, Query view) {
		addDetails(group, view);
	}

	/** Adds the axes of the frame (lines of the scale's length from its origin) to the scene group. */
	public void addToScene(BranchGroup group, Query view, Camera frame, double scale, int lineWidth, String symbol, Color color,
			boolean selected, int hoverState, String name) {
		if (frame == null)
			return;
		Vertex o = frame.getOrigin();
		// One line per axis, from the origin to origin plus the axis times scale; a selected frame
		// draws all three lines in white.
		for (Vector3 axis : new Vector3[] { frame.getAxisU(), frame.getAxisV(), frame.getAxisW() }) {
			Vertex end = new Vertex((float) (o.x + axis.x * scale), (float) (o.y + axis.y * scale), (float) (o.z + axis.z * scale));
			PolylineBuilder.add(group, List.of(o, end), selected ? Color.WHITE : color, symbol, false, false, lineWidth, selected, view,
					false, hoverState != 0, name);
		}
	}

	/** Adds the outer and inner rings of the shape to the scene group (the inner one dashed). */
	public void drawSegments(BranchGroup group, List<Vertex> outer, List<Vertex> inner, Camera frame, Query view, boolean showBalance,
			boolean hideLabels, boolean hideEdges, boolean closed, boolean selected, String symbol, boolean pickable, double scale,
			double labelOffset, int stateIndex, Color color, int hoverIndex) {
		// Only stateIndex 2 draws as hovered; the inner ring is passed as dashed, and hideEdges
		// leaves it out.
		PolylineBuilder.add(group, outer, color, symbol, closed, false, 0f, selected, view, false, stateIndex == 2, getName());
		if (inner != null && !hideEdges)
			PolylineBuilder.add(group, inner, color, symbol, closed, true, 0f, selected, view, false, stateIndex == 2, getName());
	}

	public void paintSegments(BranchGroup group, List<Vertex> outer, List<Vertex> inner, Camera frame, Query view, boolean showMeshes,
			boolean hideLabels, boolean hideEdges, boolean closed, boolean visible, String symbol, boolean pickable, boolean selected,
			int hoverState, int template, Color color, int hoverIndex) {
		if (!visible)
			return;
		// Hover wins over selection: index 2 when hovered, 1 when only selected, 0 otherwise.
		drawSegments(group, outer, inner, frame, view, showMeshes, hideLabels, hideEdges, closed, selected, symbol, pickable, 1.0, 0.0,
				hoverState != 0 ? 2 : selected ? 1 : 0, color, hoverIndex);
	}

	/** Adds the plate: its rectangle in the local frame (the base frame without one), and its base rectangle when balance is shown. */
	public boolean buildGeometry(BranchGroup group, Camera base, Camera local, double width, double height, double length, double baseWidth,
			double baseHeight, double baseLength, Query view, boolean showBalance, boolean showEdges, boolean showCorners, boolean showLabels,
			int style, String identifier, boolean tooltip, boolean includeAll, boolean hidden, int displayMode, Color color, int hoverIndex,
			String kind, float thickness) {
		Camera f = local != null ? local : base;
		// The local frame wins over the base frame; with neither, or a hidden shape or no group,
		// nothing is drawn and false is returned.
		if (f == null || group == null || hidden)
			return false;
		if (showEdges)
			PolylineBuilder.add(group, f.cornersOf(0, 0, 0, width, height), color, kind, true, false, 0f, includeAll, view, false, hoverIndex >= 0, identifier);
		// The base rectangle is drawn dashed and only when the base frame is a different object
		// from the one already drawn.
		if (showBalance && base != null && base != f)
			PolylineBuilder.add(group, base.cornersOf(0, 0, 0, baseWidth, baseHeight), color, kind, true, true, 0f, false, view, false, false, identifier);
		return true;
	}

	/** Adds the thickness mark: a line of the thickness along the frame's normal, at its origin (offset by lap along u). */
	public void buildThicknessMarker(BranchGroup group, Query view, Camera frame, double lap, int thickness, String symbol, Color color,
			boolean print, boolean dim, String identifier) {
		if (frame == null)
			return;
		// The line runs from (lap, 0, 0) to (lap, 0, thickness) in the frame, so its length equals
		// the whole-number thickness.
		Vertex start = new Vertex(frame.pointAt(lap, 0, 0));
		Vertex end = new Vertex(frame.pointAt(lap, 0, thickness));
		PolylineBuilder.add(group, List.of(start, end), color, symbol, false, false, 0f, false, view, print, dim, identifier);
	}
}
