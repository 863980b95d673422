package unnamed;

import geometry.Coordinate;
import geometry.Coordinate3;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jogamp.java3d.Canvas3D;

/**
 * What the scene asks of an object shown in the 3D views and the map: display state, picking, selection,
 * dates, placement (rotation, translation, pivots), attributes and the geometric tests of the object's
 * bounds. The tests take the matrix that carries a point of another session into the object's project.
 */
public interface SceneElement {

	// display ------------------------------------------------------------------------------------

	boolean isPickedIn(Viewer viewer);

	boolean isShown();

	boolean isHighlighted();

	void setHighlighted(boolean selected);

	void redraw();

	boolean render(RenderContext rc);

	boolean ignoresParentVisibility();

	boolean matchesMapItem(ImageItem mi);

	boolean handleOverlay(OverlayRenderer manager, Query context);

	void update(boolean redisplay);

	boolean isDirty();

	void invalidate();

	void notifyChange(ChangeKind changes, boolean recursion, Object newVal);

	boolean isDrawnFlagSet();

	boolean setDrawnFlag(boolean drawn, boolean propagate);

	Border2 getHyperlink();

	boolean hasHyperlink();

	// picking and selection ----------------------------------------------------------------------

	int pickVertex(int s, int t, Query query, Vector32 mirror, double startOffset);

	int pickEdge(int s, int t, Query query, Vector32 mirror, double startOffset);

	int pickFace(int s, int t, Query query, Vector32 mirror, double startOffset);

	int pickDetail(int s, int t, OptionParser parser, Query query, Vector32 mirror, Vector3 necessaryOffset, double startOffset);

	int getPickMode();

	Coordinate3 getPickedCoordinate(int pIndex, Query query);

	int getCanvasIndex(Canvas3D canvas3d);

	boolean isPickedOnFloor(int floorOffset, int colorIndex, Query query);

	void createSelectionMarker();

	void showSelection(int selectedIndex, Canvas3D canvas3D);

	boolean selectIndex(int index);

	/** Shows the selected (primary) and hovered (secondary) parts; by default the object is highlighted while a part is selected. */
	default void applySelection(Hit primary, Hit secondary) {
		// Index -1 marks a hit on no part, and a null primary also clears the highlight; the
		// secondary hit is ignored by default.
		setHighlighted(primary != null && primary.index != -1);
	}

	void onDragStart(ControlMode handleType, PropertyMap startOffset);

	/** Whether a drag of that mode in the view moves the object: it takes the mode and is not locked. */
	default boolean applyDrag(ControlMode mode, Query view) {
		// A locked object never moves, even in a mode it supports.
		return supports(mode, view) && !isLocked();
	}

	/** Whether the object can be dragged in that mode in the view. */
	default boolean supports(ControlMode mode, Query view) {
		// Only EventSource implementations can support a drag; all others give false.
		return this instanceof EventSource && ((EventSource) this).hasType(mode, view);
	}

	// dates --------------------------------------------------------------------------------------

	boolean setCreationDate(Date newCreationDate);

	Date getCreationDate();

	Date getModificationDate();

	// identity, state and attributes ---------------------------------------------------------------

	long getIdentifier();

	String getLabel();

	Object getOwner();

	boolean isLocked();

	boolean isCurrent();

	Parser getParentParser();

	Filter getStyleFilter();

	/** The attribute as text, or null when it is not set. */
	String getAttribute(String key);

	void setAttribute(String key, Object value, boolean notify);

	void resetAttribute(String key, boolean notify);

	void setProperty(Object key, Object value, boolean notify);

	boolean createMenu(EntryGroup group);

	/** Adds the entries of the object (its heading, its parent's entries and its links) to the group. */
	default void populate(EntryGroup group, SceneObject owner) {
		createMenu(group);
	}

	/** The context menu entries of the object: its draw mode entries and, for an axis, its 3D and visibility entries. */
	default Collection<UiElement> createEntries(ContextMenu2 menu) {
		List<UiElement> entries = new ArrayList<>();
		// An object can be both; then the draw entries come before the axis entries.
		if (this instanceof SceneObject) {
			DrawMenuBuilder.addDrawModeItems(entries, (SceneObject) this);
			DrawMenuBuilder.addDrawInMapItems(entries, (SceneObject) this);
		}
		if (this instanceof AxisItem) {
			DrawMenuBuilder.add3DItems(entries, (AxisItem) this);
			DrawMenuBuilder.addVisibilityItems(entries, (AxisItem) this);
		}
		return entries;
	}

	void collectLines(java.util.List<String> lines, int pathLength, SceneObject parent, Matrix3 position, String restriction, boolean avoidTextures);

	void collectColors(java.util.List<String> path, int typeLength, SceneObject parent, java.util.ArrayList<java.awt.Color> colors, Matrix3 offsets);

	/** The report lines of the object (as {@link #collectLines}), placed by the matrix. */
	default void appendLines(List<String> lines, int pathLength, SceneObject parent, Matrix matrix, String restriction, boolean avoidTextures) {
		// A null matrix stays null, meaning no placement, and is not converted.
		collectLines(lines, pathLength, parent, matrix == null ? null : new Matrix3(matrix), restriction, avoidTextures);
	}

	/** The colours of the object (as {@link #collectColors}), placed by the matrix. */
	default void appendLines(List<String> lines, int pathLength, SceneObject parent, java.util.ArrayList<java.awt.Color> colors, Matrix matrix) {
		// Same name as above, but collects colours; the lines list is passed on as the path.
		collectColors(lines, pathLength, parent, colors, matrix == null ? null : new Matrix3(matrix));
	}

	// placement ----------------------------------------------------------------------------------

	BoundingBox getBounds();

	PropertyMap getFrame();

	void transform(Matrix matrix, PropertyMap frame, boolean relative, boolean children, boolean commit, boolean notify);

	Vertex getVertex(int index, boolean world);

	int getVertexCount();

	Vertex getPosition();

	int getActivePivotIndex();

	void setActivePivotIndex(int index);

	Matrix4 copyRotationMatrix();

	Matrix4 copyTranslationMatrix();

	Matrix4 getRotationMatrix();

	Matrix4 getTranslationMatrix();

	Matrix3 getLocalMatrix();

	Matrix3 getInverseLocalMatrix();

	/** Turns the object to the rotation, keeping its position. */
	default void setRotationMatrix(Matrix4 rotation) {
		// Keeps the rotation, takes the current translation and sets the last row to 0, 0, 0, 1,
		// so a position (2, 3, 4) stays in m03, m13, m23.
		Matrix m = new Matrix(rotation);
		Matrix4 t = getTranslationMatrix();
		m.m03 = t.m03;
		m.m13 = t.m13;
		m.m23 = t.m23;
		m.m30 = 0;
		m.m31 = 0;
		m.m32 = 0;
		m.m33 = 1;
		// Applied as an absolute transform that includes the children and notifies, with commit
		// false.
		transform(m, getFrame(), false, true, false, true);
	}

	/** Moves the object so that its position is at target (relative: by target); false without a target. */
	default boolean moveTo(Coordinate target, boolean relative) {
		if (target == null)
			return false;
		// Keeps the rotation. Relative adds target to the position: position x 1 and target x 2
		// give 3, absolute gives 2.
		Matrix m = new Matrix(getRotationMatrix());
		Vertex p = getPosition();
		m.m03 = relative ? p.x + target.x() : target.x();
		m.m13 = relative ? p.y + target.y() : target.y();
		m.m23 = relative ? p.z + target.z() : target.z();
		m.m33 = 1;
		transform(m, getFrame(), false, true, false, true);
		return true;
	}

	// bounds and geometric tests -------------------------------------------------------------------

	BoundingBox getLocalBounds();

	BoundingBox getExtendedBounds();

	BoundingBox getViewBounds(Camera camera);

	/** Distance of the point to the bounds (0 inside). */
	default double distanceTo(Vector32 point) {
		BoundingBox b = getBounds();
		// Infinity without a point or valid bounds, so such objects never come out nearest.
		return point != null && BoundingBox.isValid(b) ? b.distanceTo(point.x, point.y, point.z) : Double.POSITIVE_INFINITY;
	}

	/** Distance of the point to the nearest face of the bounds, inside or outside. */
	default double distanceToSurface(Vector32 point) {
		BoundingBox b = getBounds();
		if (point == null || !BoundingBox.isValid(b))
			return Double.POSITIVE_INFINITY;
		double outside = b.distanceTo(point.x, point.y, point.z);
		// Outside the box, the distance to it already is the distance to its surface.
		if (outside > 0)
			return outside;
		Vector32 lo = b.getMin(), hi = b.getMax();
		// Inside, it is the smallest gap to the six faces: x = 1, y = z = 5 in a box 0..10 on
		// every axis gives 1.
		double d = Math.min(point.x - lo.x, hi.x - point.x);
		d = Math.min(d, Math.min(point.y - lo.y, hi.y - point.y));
		return Math.min(d, Math.min(point.z - lo.z, hi.z - point.z));
	}

	/** The point carried by the matrix (none: as it is). */
	static Vector32 carry(double x, double y, double z, Matrix3 matrix) {
		Vector32 p = new Vector32(x, y, z);
		// A fresh vector is made, so transforming it changes no caller data.
		if (matrix != null)
			matrix.transform(p);
		return p;
	}

	/** The box carried by the matrix (none: as it is). */
	static BoundingBox carry(BoundingBox box, Matrix3 matrix) {
		// Without a matrix the same box object is returned, not a copy.
		if (box == null || matrix == null)
			return box;
		BoundingBox out = new BoundingBox();
		// All eight corners are carried and enclosed, so a turned box becomes the axis-aligned box
		// that holds it.
		for (int i = 0; i < 8; i++) {
			Vector32 c = box.getCorner(i, false);
			matrix.transform(c);
			out.include(c);
		}
		return out;
	}

	default boolean containsPoint(double x, double y, double z, Matrix3 matrix) {
		BoundingBox b = getBounds();
		Vector32 p = carry(x, y, z, matrix);
		// Contained means distance exactly 0, so points on the faces count.
		return BoundingBox.isValid(b) && b.distanceTo(p.x, p.y, p.z) == 0;
	}

	default boolean containsPoint(Vector32 point, Matrix3 matrix) {
		return point != null && containsPoint(point.x, point.y, point.z, matrix);
	}

	/** Whether the point lies within the tolerance of the bounds. */
	default boolean touchesPoint(double x, double y, double z, Matrix3 matrix) {
		// Within TOUCH_TOLERANCE (0.01): a point 0.005 outside touches, one 0.02 outside does not.
		return pointDistance(x, y, z, matrix) <= SceneElement.TOUCH_TOLERANCE;
	}

	default double pointDistance(double x, double y, double z, Matrix3 matrix) {
		Vector32 p = carry(x, y, z, matrix);
		return distanceTo(p);
	}

	default double distance(double x, double y, double z, Matrix3 matrix) {
		return pointDistance(x, y, z, matrix);
	}

	default double distance(Vector32 point, Matrix3 matrix) {
		return point == null ? Double.POSITIVE_INFINITY : pointDistance(point.x, point.y, point.z, matrix);
	}

	/** Distance of the point to the outline (the faces) of the bounds. */
	default double outlineDistance(Vector32 point, Matrix3 matrix) {
		// Unlike distance, this is also positive inside, measured to the nearest face.
		return point == null ? Double.POSITIVE_INFINITY : distanceToSurface(carry(point.x, point.y, point.z, matrix));
	}

	default boolean intersectsBox(BoundingBox box, Matrix3 matrix) {
		BoundingBox b = getBounds();
		BoundingBox other = carry(box, matrix);
		return BoundingBox.isValid(b) && BoundingBox.isValid(other) && b.intersects(other);
	}

	/** Whether the boxes meet or lie within the tolerance of each other. */
	default boolean touchesBox(BoundingBox box, Matrix3 matrix) {
		BoundingBox other = carry(box, matrix);
		if (!BoundingBox.isValid(other))
			return false;
		// Copied before growing because carry returns the caller's own box when there is no
		// matrix.
		BoundingBox grown = other.copy();
		// Grown by the tolerance on each axis, so boxes 0.005 apart touch.
		grown.grow(TOUCH_TOLERANCE, TOUCH_TOLERANCE, TOUCH_TOLERANCE);
		BoundingBox b = getBounds();
		return BoundingBox.isValid(b) && b.intersects(grown);
	}

	/** Whether the box holds the whole bounds of the object. */
	default boolean overlapsBox(BoundingBox box, Matrix3 matrix) {
		BoundingBox other = carry(box, matrix);
		BoundingBox b = getBounds();
		if (!BoundingBox.isValid(b) || !BoundingBox.isValid(other))
			return false;
		// Both the min and the max corner inside means the whole axis-aligned bounds are inside.
		return other.distanceTo(b.getMin().x, b.getMin().y, b.getMin().z) == 0
				&& other.distanceTo(b.getMax().x, b.getMax().y, b.getMax().z) == 0;
	}

	/** A handle on the first vertex of the object inside the box; null when none is. */
	default Handle findHandle(BoundingBox box, Matrix3 matrix) {
		BoundingBox other = carry(box, matrix);
		if (!BoundingBox.isValid(other))
			return null;
		// Vertices in world coordinates; the first one inside, in index order, wins.
		for (int i = 0; i < getVertexCount(); i++) {
			Vertex v = getVertex(i, true);
			if (v != null && other.distanceTo(v.x, v.y, v.z) == 0)
				return new Handle((SceneObject) this, i, new Vector32(v));
		}
		return null;
	}

	/** A handle on the vertex inside the box nearest to its centre; null when none is. */
	default Handle findInnerHandle(BoundingBox box, Matrix3 matrix) {
		BoundingBox other = carry(box, matrix);
		if (!BoundingBox.isValid(other))
			return null;
		Vector32 center = other.getCenter();
		Handle best = null;
		double bestDistance = Double.POSITIVE_INFINITY;
		for (int i = 0; i < getVertexCount(); i++) {
			Vertex v = getVertex(i, true);
			if (v == null || other.distanceTo(v.x, v.y, v.z) > 0)
				continue;
			double d = center.distance(new Vector32(v));
			// Strict less-than keeps the lowest index on ties.
			if (d < bestDistance) {
				bestDistance = d;
				best = new Handle((SceneObject) this, i, new Vector32(v));
			}
		}
		return best;
	}

	/** How near (in scene units) a point or box must come to touch an object. */
	double TOUCH_TOLERANCE = 0.01;
}
