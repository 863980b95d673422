package unnamed;

import geometry.Axis2;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;

/**
 * A shape drawn from a plane outline (a polygon with holes) in the shape's own frame, placed in the scene
 * by the item's transform and scaled by its scale. Solids built on the outline (a prism) extend it.
 * Vertices are counted globally; the outline's vertices come first.
 */
public abstract class BaseShape extends ConstraintItem {

	/** The outline vertices are kept under this name in the vertex model. */
	protected static final String OUTLINE = "outline";

	protected final VertexEditor vertexModel = new VertexEditor();
	protected List<Outline> holes = new ArrayList<>();
	/** The plane of the outline (its normal the shape's up direction); null until the outline spans one. */
	protected Camera basePlane;
	protected VertexList basePolygon;

	protected boolean closedOutline = true;
	protected boolean volumetric;
	protected boolean sidesEnabled;
	protected boolean capsEnabled;
	protected boolean flat = true;
	protected boolean rectangular;
	protected boolean locked;

	protected BoundingBox localBounds = new BoundingBox();
	protected BoundingBox sceneBounds = new BoundingBox();
	protected Matrix4 baseTransform = identity();
	protected Matrix4 localTransform = identity();
	protected Matrix4 inverseLocalTransform = identity();

	private float scale = 1f;
	private float opacity = -1f;
	/**
	 * -1 means no hotspot, the value resetState restores.
	 */
	private int hotspotIndex = -1;
	private Hit hoverHit;
	private boolean editing;
	private String textureFile;
	private Material material;

	/** The material (texture) a shape is exported with: its name. */
	public static class Material {
		private final String name;

		public Material(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	protected BaseShape() {
		super();
		// The empty outline is registered at once, so it exists before the first setOutline.
		vertexModel.setVertices(OUTLINE, new ArrayList<>());
	}

	protected BaseShape(AppContext3 context, Project project) {
		super(context, project);
		this.project = project;
		vertexModel.setVertices(OUTLINE, new ArrayList<>());
	}

	private static Matrix4 identity() {
		Matrix4 m = new Matrix4();
		m.setIdentity();
		return m;
	}

	// kind ---------------------------------------------------------------------------------------

	public boolean hasArea() {
		return true;
	}

	public boolean hasVolume() {
		return false;
	}

	public boolean hasSideFaces() {
		return false;
	}

	public boolean hasComponents() {
		return false;
	}

	public boolean isClosed() {
		return closedOutline;
	}

	public boolean isSolid() {
		return false;
	}

	public boolean isHollow() {
		return false;
	}

	public boolean supportsTransform() {
		return true;
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	@Override
	public String getDisplayName() {
		return getTypeName();
	}

	public String getLocalizedName() {
		return getLocalizedTypeName(getTypeId());
	}

	public static String getLocalizedTypeName(int typeId) {
		return ConstraintItem.typeName(typeId);
	}

	// outline and state --------------------------------------------------------------------------

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		// Zero, negative and NaN scales all fall back to 1.
		this.scale = scale > 0 ? scale : 1f;
	}

	public List<Vertex> getOutline() {
		return vertexModel.getPoints(OUTLINE, null);
	}

	/** The outline vertices (placed in the scene unless untransformed). */
	public List<Vertex> getPoints(boolean untransformed) {
		return vertexModel.getPoints(OUTLINE, untransformed ? null : getModelTransform());
	}

	public int getNumPoints() {
		return getOutline().size();
	}

	/** Sets the outline and its holes; the plane and polygon follow. */
	public void setOutline(List<Vertex> outline, List<Outline> holes) {
		vertexModel.setVertices(OUTLINE, outline);
		// The list is copied, but the holes themselves are not. Null becomes an empty list.
		this.holes = holes == null ? new ArrayList<>() : new ArrayList<>(holes);
		rebuildBase(false);
	}

	/** A rectangle of width w and breadth b on the ground (the y = 0 plane), centred on the origin. */
	public void setSize(double w, double b) {
		List<Vertex> r = new ArrayList<>();
		// The corners go round the rectangle in order. For example, w = 4 and b = 2 gives
		// (-2,0,1), (2,0,1), (2,0,-1), (-2,0,-1).
		r.add(new Vertex(-w / 2, 0, b / 2));
		r.add(new Vertex(w / 2, 0, b / 2));
		r.add(new Vertex(w / 2, 0, -b / 2));
		r.add(new Vertex(-w / 2, 0, -b / 2));
		rectangular = true;
		setOutline(r, null);
	}

	/** The outline's plane and polygon are made again (the plane kept when asked and there is one). */
	public void rebuildBase(boolean keepPlane) {
		basePolygon = new VertexList(getOutline(), false);
		// setOutline passes false, so a new outline always gets a plane of its own.
		if (!keepPlane || basePlane == null)
			basePlane = basePolygon.getPlane();
		resetBounds();
	}

	public List<Outline> getHoles(boolean untransformed) {
		if (untransformed)
			return holes;
		List<Outline> placed = new ArrayList<>();
		for (Outline h : holes) {
			List<Vertex> vs = new ArrayList<>();
			for (Vertex v : h.getVertices()) {
				Vertex c = new Vertex(v);
				getModelTransform().transform(c);
				vs.add(c);
			}
			placed.add(new Outline(vs));
		}
		return placed;
	}

	public void resetBounds() {
		localBounds = new BoundingBox();
		sceneBounds = new BoundingBox();
		release();
	}

	/** Builds the geometry of the outline: its plane and polygon, and its bounds. */
	public void updateGeometry() {
		// This clears the bounds before the loop refills them. Moving it after the loop would
		// leave them empty.
		rebuildBase(true);
		Matrix4 trans = getModelTransform();
		for (Vertex q : getOutline()) {
			localBounds.include(q);
			Vertex p = new Vertex(q);
			trans.transform(p);
			sceneBounds.include(p);
		}
		notifyGeometryChanged();
	}

	@Override
	public void rebuild() {
		resetBounds();
		updateGeometry();
		refresh(true);
	}

	/** Marks the shape built; with notify its listeners hear of the new structure. */
	public void refresh(boolean notify) {
		setDirty(false);
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, false, this);
	}

	public void notifyGeometryChanged() {
		notifyChange(ChangeKind.RECALCULATE_SHAPE, false, this);
		fireDimensionsChanged();
	}

	/** Clears the edit state: no hotspot, nothing hovered, not being edited. */
	public void resetState() {
		hotspotIndex = -1;
		hoverHit = null;
		editing = false;
	}

	public boolean isEditing() {
		// The current item counts as being edited even when the editing flag is off.
		return editing || isCurrent();
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isReadOnly() {
		return locked || !isEditable();
	}

	public boolean isSelected() {
		return getSelected();
	}

	/** Whether the shape is shown active in the view: highlighted or selected. */
	public boolean isActiveIn(String viewName, boolean hoverOnly, boolean selectedToo) {
		return isHighlighted() || selectedToo && getSelected();
	}

	public Hit getHoverHit() {
		return hoverHit;
	}

	public int getHotspotIndex() {
		return hotspotIndex;
	}

	public int getSelectedIndex() {
		return hotspotIndex;
	}

	/** Selects the vertex with the global index (the vertex tables select by index); notify tells the listeners. */
	public void setVertexCount(int index, boolean notify) {
		hotspotIndex = index;
		if (notify)
			notifyChange(ChangeKind.SELECTED_VERTEX_INDEX_MODIFIED, false, index);
	}

	/**
	 * With the outline alone, local and global vertex numbers coincide.
	 */
	public int toLocalIndex(int globalIndex) {
		return globalIndex;
	}

	public int toGlobalIndex(int localIndex) {
		return localIndex;
	}

	/** The outline vertices with the hotspot selected (placed in the scene unless untransformed). */
	public VertexSelection<Vertex> getSelection(boolean untransformed) {
		return new VertexSelection<>(getPoints(untransformed), hotspotIndex);
	}

	/** After an edit of the vertices: the table, area and dimensions are told. */
	protected void onChanged(VertexSelection<Vertex> previous) {
		firePropertyChanged(BaseProperty.VERTEX_TABLE, previous);
		if (hasArea())
			firePropertyChanged(BaseProperty.AREA, null);
		notifyGeometryChanged();
	}

	public void firePropertyChanged(Entry key, Object oldValue) {
		firePropertyChange(key, oldValue);
	}

	/** After a property edit: the shape is built again, redrawn and its listeners told. */
	public void setEditState(Entry key, Object oldValue, boolean redraw, boolean rebuild3d, boolean propagate) {
		updateGeometry();
		propertyChanged(key, oldValue, redraw, rebuild3d, propagate);
	}

	public String getTextureFile(String viewName) {
		return textureFile;
	}

	public Material getMaterial() {
		return material;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public boolean isPickableInScene() {
		return isPickable() && isShown();
	}

	public Color getRoleColor(ColorRole role) {
		return Query.resolveColor(role, "", getColor() != null ? getColor() : Color.WHITE, null);
	}

	/** The components of the shape (none: shapes with components give theirs). */
	public Component2 getComponent(boolean create) {
		return null;
	}

	// transforms ---------------------------------------------------------------------------------

	/** The item's placement. */
	public Matrix4 getModelTransform() {
		return super.getTransform();
	}

	public Matrix4 getInverseModelTransform() {
		Matrix4 m = getModelTransform();
		m.invert();
		return m;
	}

	/** The placement in world coordinates (with the project's geo transform). */
	public Matrix4 getWorldTransform() {
		return new Matrix4(getWorldMatrix());
	}

	public Matrix4 getGlobalTransform() {
		return getWorldTransform();
	}

	public Matrix4 getViewTransform() {
		return getWorldTransform();
	}

	public Matrix4 getLocalTransform() {
		return localTransform;
	}

	/** Places the item by the transform. */
	public void applyTransform(Matrix4 transform) {
		super.setTransform(transform);
		resetBounds();
	}

	/** The base transform, the local transform (kept) and its inverse. */
	protected Matrix4[] computeTransforms(Matrix4 model, BoundingBox bounds) {
		if (model == null)
			return null;
		// The inverse is built from a copy, so localTransform keeps its value. All three returned
		// matrices are new objects.
		Matrix4 inverse = new Matrix4(localTransform);
		inverse.invert();
		return new Matrix4[] { new Matrix4(model), new Matrix4(localTransform), inverse };
	}

	/** How the shape's own coordinates are carried into the scene for drawing. */
	public Matrix3 getProjection() {
		return new Matrix3(getWorldTransform());
	}

	public List<Vector32> project(List<Vertex> vertices, Matrix3 projection) {
		if (vertices == null)
			return null;
		List<Vector32> out = new ArrayList<>();
		for (Vertex v : vertices) {
			Vector32 p = new Vector32(v);
			if (projection != null)
				projection.transform(p);
			out.add(p);
		}
		return out;
	}

	/** The outline vertex with the global index as drawn in the scene; null without one. */
	public Vector32 getPoint(int index) {
		Vertex v = index >= 0 ? getVertex(index, false) : null;
		return v == null ? null : new Vector32(v);
	}

	/** The item's view data (its project). */
	public DataLocation getView() {
		return getProject();
	}

	// geometry -----------------------------------------------------------------------------------

	/** The bounds of the outline placed in the scene (the shape keeps its points in its outline). */
	@Override
	public BoundingBox getBounds() {
		BoundingBox box = new BoundingBox();
		for (Vertex v : getPoints(false))
			box.include(v);
		return box;
	}

	@Override
	public Vertex getVertex(int index, boolean untransformed) {
		List<Vertex> outline = getOutline();
		if (index < 0 || index >= outline.size())
			return null;
		Vertex v = new Vertex(outline.get(index));
		if (!untransformed)
			getWorldTransform().transform(v);
		return v;
	}

	@Override
	public int getVertexCount() {
		return getPointCount();
	}

	public int getPointCount() {
		return getNumPoints();
	}

	public int getEdgeCount() {
		int n = getNumPoints();
		// A closed outline has one edge per vertex and an open one has one fewer. An empty outline
		// gives 0, not -1.
		return closedOutline ? n : Math.max(0, n - 1);
	}

	public int getFaceCount() {
		// There is one face only when the outline is closed and has at least three points.
		return closedOutline && getNumPoints() >= 3 ? 1 : 0;
	}

	public int getIndexCount() {
		return getNumPoints();
	}

	/** The ends of outline edge i (placed in the scene unless untransformed). */
	public Vertex[] getEdgeEndpoints(int index, boolean untransformed) {
		int n = getNumPoints();
		if (index < 0 || index >= getEdgeCount())
			return null;
		// The modulo wraps the last edge of a closed outline back to vertex 0. With 4 vertices,
		// edge 3 runs from 3 to 0. An open outline never reaches the wrap.
		return new Vertex[] { getVertex(index, untransformed), getVertex((index + 1) % n, untransformed) };
	}

	@Override
	public Vertex[] getEdgeVertices(int index, boolean world) {
		// The world flag is the opposite of untransformed.
		return getEdgeEndpoints(index, !world);
	}

	/** The outline as face 0 (placed unless untransformed). */
	@Override
	public List<Vertex> getFaceVertices(int faceIndex, boolean untransformed) {
		if (faceIndex != 0 || getFaceCount() == 0)
			return null;
		return untransformed ? getOutline() : getPoints(false);
	}

	public Object getGeometries() {
		return GeometryBuilder.build(getOutline(), holes, 0, null);
	}

	/** The outline area (the holes taken out), scaled. */
	public double computeArea() {
		double area = polygonArea(getOutline());
		for (Outline h : holes)
			area -= polygonArea(h.getVertices());
		// Area grows with the square of the scale. For example, area 3 at scale 2 gives 12.
		return area * scale * scale;
	}

	private static double polygonArea(List<Vertex> points) {
		if (points == null || points.size() < 3)
			return 0;
		// Half the length of the summed cross products is the area of a planar polygon in any
		// orientation. Taking the length makes winding irrelevant, so a hole is subtracted
		// whichever way it runs. For example, the unit square (0,0,0), (1,0,0), (1,0,1), (0,0,1)
		// sums to (0,-2,0), giving area 1.
		double x = 0, y = 0, z = 0;
		for (int i = 0; i < points.size(); i++) {
			Vertex a = points.get(i), b = points.get((i + 1) % points.size());
			// The products are widened to double before multiplying, so each term is computed in
			// double precision.
			x += (double) a.y * b.z - (double) a.z * b.y;
			y += (double) a.z * b.x - (double) a.x * b.z;
			z += (double) a.x * b.y - (double) a.y * b.x;
		}
		return Math.sqrt(x * x + y * y + z * z) / 2;
	}

	public double getArea() {
		return computeArea();
	}

	public double computeVolume() {
		return 0;
	}

	/** The extent of the outline along the plane's first axis, scaled (unless unscaled). */
	public double getLength(boolean unscaled) {
		return extent(0) * (unscaled ? 1 : scale);
	}

	/** The extent of the outline along the plane's second axis, scaled (unless unscaled). */
	public double getWidth(boolean unscaled) {
		return extent(1) * (unscaled ? 1 : scale);
	}

	private double extent(int axis) {
		if (basePlane == null)
			return 0;
		// The extremes start reversed. An empty outline leaves max below min and gives 0.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Vertex v : getOutline()) {
			Vector32 l = basePlane.toLocal(new Vector32(v));
			double c = axis == 0 ? l.x : l.y;
			min = Math.min(min, c);
			max = Math.max(max, c);
		}
		return max >= min ? max - min : 0;
	}

	/** The distance of a scene point to the outline area, scaled. */
	public double distanceToPoint(double x, double y, double z) {
		if (basePolygon == null || !basePolygon.isValid())
			return Double.POSITIVE_INFINITY;
		Vector32 p = new Vector32(x, y, z);
		// The point is carried into the shape's own frame, where the polygon lives, and the
		// distance is then scaled.
		getInverseModelTransform().transform(p);
		return basePolygon.distance(p.x, p.y, p.z) * scale;
	}

	/** Whether a scene point lies on the outline area. */
	public boolean containsPoint(double x, double y, double z) {
		if (basePolygon == null || !basePolygon.isValid() || basePlane == null)
			return false;
		Vector32 p = new Vector32(x, y, z);
		getInverseModelTransform().transform(p);
		// A point counts only when it lies within EPSILON of the plane and inside the polygon.
		return Math.abs(basePlane.signedDistance(p.x, p.y, p.z)) <= Tolerance.EPSILON && basePolygon.contains(p.x, p.y, p.z);
	}

	public boolean intersectsBounds(BoundingBox box) {
		// The scene bounds stay empty between resetBounds and updateGeometry, and an invalid box
		// meets nothing.
		return BoundingBox.isValid(sceneBounds) && sceneBounds.intersects(box);
	}

	/** Where a scene ray meets the outline area; null when it misses. */
	public SurfaceHit findNearest(Vector32 origin, Vector3 direction) {
		if (basePolygon == null || !basePolygon.isValid())
			return null;
		Matrix4 inv = getInverseModelTransform();
		Vector32 o = new Vector32(origin);
		inv.transform(o);
		Vector3 d = new Vector3(direction);
		// The direction goes through the same inverse as the origin, so both are in the polygon's
		// frame. The hit then gets the model transform to map it back.
		inv.transform(d);
		SurfaceHit hit = basePolygon.intersect(o, d, false, Double.POSITIVE_INFINITY);
		if (hit != null)
			hit.setTransform(getModelTransform());
		return hit;
	}

	public boolean intersects(SelectionRegion region) {
		return region != null && region.intersectsPolygon(project(getOutline(), getProjection()), closedOutline);
	}

	/** The outline seen from above (x, z), as its convex hull. */
	public List<Axis2> getOutline2D() {
		List<Axis2> polygon = new ArrayList<>();
		for (Vertex p : getPoints(false))
			polygon.add(new Axis2(p.x, p.z));
		// Dropping y gives the top view. The hull discards any concave notches in the outline.
		return PointUtils.hull(polygon);
	}

	/** The shape's 3D node: its outline in the view's appearance. */
	public BranchGroup buildScene(Query query) {
		prepareScene(false);
		BranchGroup g = new BranchGroup();
		PolylineBuilder.add(g, getPoints(false), getColor(), getTypeName(), closedOutline, false, 0f, isHighlighted(), query, false,
				false, getName());
		return g;
	}

	/** Builds the geometry when it is out of date (or when asked). */
	public void prepareScene(boolean force) {
		// A null polygon means the geometry was never built.
		if (force || isDirty() || basePolygon == null)
			updateGeometry();
	}

	public Mesh buildMesh(boolean textured, boolean identifyFaces, double meshTolerance, int resolution, double baseDeflection,
			boolean addNormals, boolean addParameters) {
		return MeshFactory.fromPoints(getOutline(), this);
	}

	// drawing over the views -----------------------------------------------------------------------

	/** Draws the outline and its vertex points over the view. */
	public void paint(Query query, Graphics2D g2d) {
		List<Vector32> points = project(getOutline(), getProjection());
		if (points == null || points.isEmpty())
			return;
		Color color = getColor() != null ? getColor() : Color.WHITE;
		// An open outline draws n - 1 segments and a closed one with three or more points draws n.
		// A closed outline of two points draws its single segment once, not twice. A single point
		// draws nothing.
		for (int i = 0; i + 1 < points.size() || closedOutline && i < points.size() && points.size() > 2; i++)
			IconLoader2.drawLine(points.get(i), points.get((i + 1) % points.size()), 1, color, query, g2d);
		for (int i = 0; i < points.size(); i++)
			IconLoader2.drawPoint(points.get(i), i == hotspotIndex ? 12 : 6, query, g2d, Color.WHITE, Color.DARK_GRAY, true, true,
					i == hotspotIndex ? AppearanceCache.LARGE_POINT : AppearanceCache.SMALL_POINT);
		paintOverlay(query, g2d);
	}

	/** Draws the hovered vertex over the view. */
	public void paintOverlay(Query query, Graphics2D g2d) {
		if (hoverHit != null && hoverHit.type == HitType.VERTEX && hoverHit.index >= 0) {
			Vector32 p = getPoint(hoverHit.index);
			if (p != null)
				IconLoader2.drawPoint(p, 10, query, g2d, null, getRoleColor(ColorRole.HOVERED), false, true, null);
		}
	}

	public int getHandleType() {
		return -1;
	}

	// editing ------------------------------------------------------------------------------------

	public boolean applyParameters(String parameters) {
		return parameters == null || parameters.isEmpty() || ParamParser.parse(parameters) == null;
	}

	public boolean handleVertexClick(OverlayRenderer overlay, Query query, MouseEvent2 e, int mouseX, int mouseY, Vector32 eye, boolean alt,
			ImageItem image) {
		return false;
	}

	public boolean handleFaceClick(OverlayRenderer overlay, Query query, MouseEvent2 e, int mouseX, int mouseY, Vector32 eye, boolean alt,
			ImageItem image) {
		return false;
	}

	/** Removes an outline vertex (a polygon keeps at least three). */
	public void removeVertex(OverlayRenderer overlay, int index, boolean interactive) {
		List<Vertex> outline = getOutline();
		// The removal is refused when the shape is locked, the index is out of range, or fewer
		// than three vertices would remain.
		if (locked || index < 0 || index >= outline.size() || outline.size() <= 3)
			return;
		// The selection is taken before the removal, so onChanged is given the previous state.
		VertexSelection<Vertex> previous = getSelection(true);
		outline.remove(index);
		// The plane and polygon are rebuilt from the shortened list.
		setOutline(outline, holes);
		onChanged(previous);
	}

	public void deleteVertex(OverlayRenderer overlay, int index, boolean interactive) {
		removeVertex(overlay, index, interactive);
	}

	/** The values an edit starts from: the outline's vertices. */
	public PropertyMap saveState() {
		PropertyMap state = new PropertyMap();
		state.put(BaseProperty.VERTEX_TABLE, getOutline());
		return state;
	}

	// properties ---------------------------------------------------------------------------------

	public Stream<Entry> getPropertyKeys() {
		return Stream.of(BaseProperty.values());
	}

	public Map<Entry, String> getPropertyDescriptions() {
		Map<Entry, String> p = new LinkedHashMap<>();
		for (BaseProperty b : BaseProperty.values())
			p.put(b, b.name());
		return p;
	}

	public Map<Entry, String> getPropertyValues() {
		Map<Entry, String> p = new LinkedHashMap<>();
		ReportWriter2.putFormatted(BaseProperty.AREA, getArea(), p);
		return p;
	}

	/** Lines that describe the shape: its label and its point count. */
	public List<String> getDescription() {
		List<String> lines = new ArrayList<>();
		lines.add(getLabel());
		lines.add(String.valueOf(getNumPoints()));
		return lines;
	}

	// storage ------------------------------------------------------------------------------------

	/** The shape as text lines: one "v x y z" line per outline vertex. */
	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		for (Vertex v : getOutline())
			lines.add(String.format(Locale.ROOT, "v %s %s %s", v.x, v.y, v.z));
		return lines;
	}

	/** Reads the outline from "v x y z" lines (other lines are the subclasses'). */
	public void loadProperties(List<String> lines, Parser parser) {
		List<Vertex> outline = new ArrayList<>();
		for (String line : lines) {
			String[] f = line.trim().split("\\s+");
			// Lines that are not exactly "v" plus three fields are skipped. A field that is not a
			// number throws NumberFormatException.
			if (f.length == 4 && f[0].equals("v"))
				outline.add(new Vertex(Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3])));
		}
		// With no vertex lines the current outline is kept.
		if (!outline.isEmpty())
			setOutline(outline, holes);
	}

	/** Writes the placement (16 doubles), the scale and the outline (count, then x, y, z of each). */
	public void save(DataWriter writer) {
		// An IOException is logged and not passed on, so the caller cannot tell that the write
		// stopped.
		try {
			Angles.write(getModelTransform(), writer.getStream());
			writer.getStream().writeFloat(scale);
			List<Vertex> outline = getOutline();
			writer.getStream().writeInt(outline.size());
			for (Vertex v : outline) {
				writer.getStream().writeFloat(v.x);
				writer.getStream().writeFloat(v.y);
				writer.getStream().writeFloat(v.z);
			}
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
		}
	}

	/** Reads what {@link #save} wrote; false when the stream ends early. */
	public boolean load(DataInputStream in, String offset, String delimiter) {
		try {
			// The read order must match save: transform, scale, count, then vertices. The scale
			// bypasses setScale, so a stored 0 stays 0. The holes are cleared.
			super.setTransform(Angles.read(in, false));
			scale = in.readFloat();
			int n = in.readInt();
			List<Vertex> outline = new ArrayList<>(n);
			for (int i = 0; i < n; i++)
				outline.add(new Vertex(in.readFloat(), in.readFloat(), in.readFloat()));
			setOutline(outline, null);
			return true;
		} catch (IOException e) {
			Log.logger.debug(e.getMessage());
			return false;
		}
	}

	/** Bytes {@link #writeBinary} writes. */
	public int getDataSize() {
		// The 4 bytes hold the count and each vertex takes three 4-byte floats. For example, 4
		// vertices take 52 bytes.
		return 4 + 12 * getNumPoints();
	}

	public boolean writeBinary(ByteBuffer buffer) {
		// An outline that does not form a valid list writes nothing.
		if (!new VertexList(getOutline(), false).isValid())
			return false;
		VertexList.write(buffer, getOutline());
		return true;
	}
}
