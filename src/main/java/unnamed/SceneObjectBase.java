/*
 * Holds the fields and default behaviour that scene items extending this base share, with
 * placement kept in one 4x4 transform matrix. The frame map carries a Matrix built from that
 * transform under FRAME_MATRIX, and notifyEdit passes a frame matrix it is given on to transform.
 * The dirty flag links redraw and update: redraw marks the item, and update rebuilds a marked item
 * before it optionally marks it again. Picking, overlay and selection methods default to reporting
 * nothing found and doing nothing.
 */
package unnamed;

import geometry.Coordinate3;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.awt.Color;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jogamp.java3d.Canvas3D;

/**
 * The state and behaviour both kinds of scene item (axes and constraint items) share: id, parent
 * axis, name and label, dates, properties, state and visibility flags, colour, and the transform
 * that places the item with its frame.
 */
abstract class SceneObjectBase extends SceneObject {

	/**
	 * Returned by both getId and getIdentifier.
	 */
	long id;
	AxisItem parent;
	String name = "";
	String label = "";
	/**
	 * Set to the construction time; modified starts null.
	 */
	Date created = new Date();
	Date modified;
	boolean locked;
	boolean highlighted;
	/**
	 * Starts true so the first update call rebuilds the item.
	 */
	boolean dirty = true;
	/**
	 * Three states: null means no drawn property was set and counts as drawn; hasDrawnProperty
	 * tells null apart from an explicit value.
	 */
	Boolean drawn;
	boolean drawnInMap = true;
	boolean drawnIn3D = true;
	Color color;
	Border2 hyperlink;
	FilterImpl container;
	Parser parentParser;
	Filter styleFilter;
	/**
	 * Insertion-ordered, so properties iterate in the order they were put.
	 */
	final Map<Object, Object> properties = new LinkedHashMap<>();
	final Matrix4 transform = new Matrix4();
	final PropertyMap frame = new PropertyMap();

	/**
	 * The transform is made identity before the frame copy is taken, so the frame's matrix starts
	 * as the identity.
	 */
	SceneObjectBase() {
		transform.setIdentity();
		frame.put(FRAME_MATRIX, new Matrix(transform));
	}

	// identity ------------------------------------------------------------------------------

	@Override
	public long getId() {
		return id;
	}

	public long getIdentifier() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getLabel() {
		// Falls back to the name when the label is null or empty: label "" and name "Axis1" give
		// "Axis1"; toString shows the same text.
		return label != null && !label.isEmpty() ? label : name;
	}

	/**
	 * With notify false the label is only stored; with true a PROPERTY_MODIFIED change carrying
	 * the new label is reported.
	 */
	public void setLabel(String label, boolean notify) {
		this.label = label;
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, label);
	}

	@Override
	public String toString() {
		return getLabel();
	}

	public AxisItem getParent() {
		return parent;
	}

	/** The item filter (container) the item is kept in. */
	public FilterImpl getContainer() {
		return container;
	}

	public void setContainer(FilterImpl container) {
		this.container = container;
	}

	/** The parser (reader) the item or tree was loaded by. */
	public Parser getParentParser() {
		return parentParser;
	}

	/** The filter whose styles the item or tree is drawn with. */
	public Filter getStyleFilter() {
		return styleFilter;
	}

	// dates, properties and state -----------------------------------------------------------

	public Date getCreated() {
		return created;
	}

	public Date getModified() {
		return modified;
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	// appearance ----------------------------------------------------------------------------

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public boolean isDrawn() {
		return drawn == null || drawn;
	}

	@Override
	public boolean isDrawnInMap() {
		return drawnInMap;
	}

	@Override
	public boolean isDrawnIn3D() {
		return drawnIn3D;
	}

	@Override
	public boolean hasDrawnProperty() {
		return drawn != null;
	}

	@Override
	public Border2 getHyperlink() {
		return hyperlink;
	}

	@Override
	public void setHyperlink(Border2 hyperlink, boolean propagate) {
		this.hyperlink = hyperlink;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public boolean matchesMapItem(ImageItem mapItem) {
		return true;
	}

	// Body ----------------------------------------------------------------------------------

	@Override
	public PropertyMap getFrame() {
		return frame;
	}

	public BoundingBox getExtendedBounds() {
		return getBounds();
	}

	public Matrix3 getLocalMatrix() {
		return new Matrix3(transform);
	}

	public Matrix3 getInverseLocalMatrix() {
		// Inverts a fresh Matrix3, so the item's transform is left unchanged.
		Matrix3 m = new Matrix3(transform);
		m.invert();
		return m;
	}

	public Vertex getPosition() {
		// The translation column (m03, m13, m23) narrowed to float.
		return new Vertex((float) transform.m03, (float) transform.m13, (float) transform.m23);
	}

	@Override
	public Matrix4 getRotationMatrix() {
		// A copy of the transform with its translation column zeroed; getTranslationMatrix gives
		// the complement, an identity with only that column copied in.
		Matrix4 m = new Matrix4(transform);
		m.m03 = m.m13 = m.m23 = 0;
		return m;
	}

	@Override
	public Matrix4 getTranslationMatrix() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		m.m03 = transform.m03;
		m.m13 = transform.m13;
		m.m23 = transform.m23;
		return m;
	}

	// scene ---------------------------------------------------------------------------------

	@Override
	public void redraw() {
		dirty = true;
	}

	@Override
	public void update(boolean redisplay) {
		// Rebuilds only when marked; with redisplay true the item is marked dirty again after the
		// rebuild.
		if (dirty)
			rebuild();
		if (redisplay)
			redraw();
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	/** An edit of the item by a control: the frame given is taken as the item's placement. */
	@Override
	public void notifyEdit(ControlMode type, PropertyMap weight) {
		// A null weight, or one without a Matrix under FRAME_MATRIX, leaves the item where it is.
		Object m = weight != null ? weight.get(FRAME_MATRIX) : null;
		if (m instanceof Matrix)
			transform((Matrix) m, weight, false, true, true, true);
	}

	@Override
	public boolean handleOverlay(OverlayRenderer manager, Query context) {
		return false;
	}

	@Override
	public int pickVertex(int s, int t, Query query, Vector32 mirror, double startOffset) {
		// The pick defaults return -1 (no index found); getPickedCoordinate gives null and
		// getCanvasIndex -1 in the same sense.
		return -1;
	}

	@Override
	public int pickEdge(int s, int t, Query query, Vector32 mirror, double startOffset) {
		return -1;
	}

	@Override
	public int pickFace(int s, int t, Query query, Vector32 mirror, double startOffset) {
		return -1;
	}

	@Override
	public int pickDetail(int s, int t, OptionParser parser, Query query, Vector32 mirror, Vector3 necessaryOffset, double startOffset) {
		return -1;
	}

	@Override
	public int getPickMode() {
		return 0;
	}

	@Override
	public Coordinate3 getPickedCoordinate(int pIndex, Query query) {
		return null;
	}

	@Override
	public int getCanvasIndex(Canvas3D canvas3d) {
		return -1;
	}

	@Override
	public boolean isPickedOnFloor(int floorOffset, int colorIndex, Query query) {
		return false;
	}

	@Override
	public void createSelectionMarker() {
	}

	@Override
	public void showSelection(int selectedIndex, Canvas3D canvas3D) {
	}
}
