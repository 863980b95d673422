/*
 * Turns the polygon outline kept by the base shape into a closed extruded solid. updateGeometry
 * reads the base ring from the vertex model and offsets each vertex along the base plane normal by
 * the stored height to get the matching top vertex. From both rings it derives bounds, projected
 * points, side quads and side planes, which painting, picking, hit tests and export then read.
 * Faces are numbered 0 for the bottom, 1 to n for the sides and n + 1 for the top; vertices 0 to n
 * - 1 are bottom and n to 2n - 1 top; edges run vertical, then bottom, then top, n of each. Edits
 * go through resizeFace, setTargetHeight or vertex model attributes, and the derived lists reflect
 * the last updateGeometry call, which rebuild, load and loadProperties make.
 */
package unnamed;

import geometry.Axis2;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Normal;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import annotations.Localized;
import annotations.NonNull;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Prism extends BaseShape
{
	/**
	 * Type code returned by getTypeId and passed to getLocalizedTypeName to look up the localized
	 * shape name.
	 */
	public static final int CLASS_ID = 0xD5B;

	public static final int MODE_EXTRUDE = 0x1;
	public static final int MODE_FIXED   = 0x2;
	
	/**
	 * Extrusion height in unscaled local units; every reported value multiplies it by getScale.
	 * The setters store the absolute value clamped to at least Tolerance.EPSILON before dividing
	 * by the scale. A value of exactly zero makes distanceToPoint, intersectsBounds,
	 * containsPoint, computeArea and intersects(SelectionRegion) fall back to the flat base-class
	 * behaviour.
	 */
	private float height = 0;
	
	/**
	 * Both rings live in local space and hold the same count n. Index i of topVertices is bottom
	 * vertex i offset along the base plane normal by height, and this pairing is what the edge,
	 * face and mesh numbering rely on.
	 */
	private List<Vertex> bottomVertices;	// untransformed
	private List<Vertex> topVertices;
	
	/**
	 * Copies of the two rings passed through the projection from getProjection in updateGeometry.
	 * paint and intersects(SelectionRegion) read them, so they only match the shape as of the last
	 * rebuild.
	 */
	private List<Vector32> bottomPoints;
	private List<Vector32> topPoints;
	
	/**
	 * Parallel lists: entry i of each comes from getSideQuad(i, true) in updateGeometry. A
	 * sidePlanes entry is null when the bottom edge of its quad has no usable direction; the null
	 * is stored so the lists stay aligned.
	 */
	private List<List<Vertex>> sideQuads;		// untransformed surfaces
	private List<List<Vector32>> sidePoints;	// corresponding quads of points for painting
	private List<Camera> sidePlanes;		// corresponding surface planes for nearest hit calculation
	
	@Override
	public boolean hasArea()
	{
		return false;
	}

	@Override
	public boolean hasVolume()
	{
		return false;
	}

	@Override
	public boolean hasSideFaces()
	{
		return false;
	}

	@Override
	public boolean hasComponents()
	{
		return false;
	}

	@Override
	public boolean isClosed()
	{
		return true;
	}

	/**
	 * Returns the stored height as is, or multiplied by the current scale; for example a stored 2
	 * with scale 0.5 reports 1 when unscaled is false.
	 */
	public float getHeight(boolean unscaled)
	{
		return this.height * (unscaled ? 1.0F : this.getScale());
	}
	
	@Override
	public void rebuild()
	{
		// Bounds are cleared first because updateGeometry only widens localBounds and sceneBounds
		// with include, so extents from the previous shape would otherwise remain.
		this.resetBounds();
		
		this.updateGeometry();
		
        this.refresh(true);
	}
	
	public Prism()
	{
		super();
		
		this.initFlags();
	}

	public Prism(AppContext3 context, Project project)
	{
		super(context, project);
		
		this.initFlags();
	}
	
	/**
	 * Shared by both constructors: marks the outline as closed and volumetric with sides and caps
	 * enabled, which the picking and editing methods check (several return null or false when
	 * volumetric is off).
	 */
	private void initFlags()
	{
		this.closedOutline = true;
		this.volumetric = true;
        this.sidesEnabled = true;
        this.capsEnabled = true;
        this.flat = false;
	}
	
	/**
	 * Replaces the base outline with the hull vertices of the given list and sets the height. The
	 * winding of the outline and holes is flipped when the extrusion direction opposes the
	 * polygon's plane normal. It does not recompute the derived rings itself.
	 */
	public void resizeFace(List<Vertex> vertices, List<Outline> holes, Normal oppositeDirection, double height, boolean parallel)
	{
		// Empty input, no hull, or no plane leaves the shape unchanged.
		if (CollectionUtil.isEmpty(vertices))
		{
			return;
		}
		
		// VertexList supplies both the hull indices and the fitted plane; only the vertices at
		// those indices, in that order, become the new outline.
		VertexList vl = new VertexList(vertices, false);
		
		List<Integer> hull = vl.getHullIndices();
		Camera cam = vl.getPlane();
		
		if (CollectionUtil.isEmpty(hull) || cam == null)
		{
			return;
		}
		
		// hull
		List<Vertex> hullVertices = new ArrayList<>();
		for (int index : hull)
		{
			hullVertices.add(vertices.get(index));
		}
		
		// top normal
		Normal normTop = cam.getNormal();
		
		// opposite direction vector
		Normal oppDir = (oppositeDirection != null ? new Normal(oppositeDirection) : new Normal(normTop));
		// The extrusion direction defaults to the plane normal of the input polygon and is negated
		// for a negative height, so a downward drag points the prism the other way.
		if (height < 0.0)
		{
			oppDir.negate();
		}
		
		// reverse points if the direction opposes the top normal
		if (Bounds.dot(normTop, oppDir) < 0.0)
		{
			// A negative dot product between the plane normal and the extrusion direction means
			// the ring winds the wrong way for this direction. For example, with no opposite
			// direction given and a height of -1, the direction is minus the normal, the dot is
			// negative, and the ring is reversed.
			hullVertices = ListUtils.reverse(hullVertices, 0);
			
			// reverse hole points as well
			if (!CollectionUtil.isEmpty(holes))
			{
				// Each hole outline is reversed into a new Outline so the holes keep the opposite
				// winding to the reversed hull; the caller's list is not modified.
				List<Outline> nope = new ArrayList<>();
				
				for (Outline outline : holes)
				{
					List<Vertex> reversed = ListUtils.reverse(outline.getVertices(), 0);
					Outline no = new Outline(reversed);
					nope.add(no);
				}
				
				holes = nope;
			}
		}
		
		// The base class receives the possibly reversed hull and holes.
		super.setOutline(hullVertices, holes);
		
		// Only ever sets the flag here, never clears it, and only when the caller reports a
		// parallel resize and the hull passes the rectangle check.
		if (ShapeChecks.isRectangular(hullVertices, Tolerance.EPSILON) && parallel)
		{
			this.rectangular = true;
		}
		
		// Stores the absolute height, at least EPSILON, in unscaled units; for example a height of
		// -3 at scale 2 is stored as 1.5.
		this.height = (float) Math.max(Math.abs(height), Tolerance.EPSILON) / this.getScale();
	}
	
	/**
	 * Reads three numeric parameters from a text string and applies them to size and height. Null
	 * or empty text, or text that parses to no map, returns true and changes nothing. An
	 * unrecognised key makes the result false, but the recognised keys are still applied.
	 */
	@Deprecated
	@Override
	public boolean applyParameters(String text)
	{
		if (text == null || "".equals(text))
		{
			return true;
		}
		
		// ParamParser.parse turns the text into a key to value map; each key is compared after
		// lower-casing, so key case in the text does not matter.
		PropertyMap params = ParamParser.parse(text);
		boolean valid = true;
		if (params == null)
		{
			return valid;
		}

		// Negative infinity marks a value as not supplied, so a parsed value of negative infinity
		// also counts as missing.
		float w = Float.NEGATIVE_INFINITY;
		float b = Float.NEGATIVE_INFINITY;
		float h = Float.NEGATIVE_INFINITY;
		
		// read parameters; unknown keys mark the input invalid
		for (Object item : params.entrySet())
		{
			Map.Entry<?, ?> p = (Map.Entry<?, ?>) item;
			String property = (String) p.getKey();
			String value = (String) p.getValue();
			
			// Float.parseFloat throws NumberFormatException on a non-numeric value, which escapes
			// this method.
			String key = property.toLowerCase();
			if (key.equals(strings[142]))
			{
				h = Float.parseFloat(value);
			}
			else if (key.equals(strings[13]))
			{
				w = Float.parseFloat(value);
			}
			else if (key.equals(strings[54]))
			{
				b = Float.parseFloat(value);
			}
			else
			{
				// Unknown keys only flip the result; they do not stop the loop.
				valid = false;
			}
		}
		
		// Size and height change only when all three values were found; each is taken as an
		// absolute value, clamped to EPSILON and converted to unscaled units like the height in
		// resizeFace.
		if (w != Float.NEGATIVE_INFINITY && b != Float.NEGATIVE_INFINITY && h != Float.NEGATIVE_INFINITY)
		{
			super.setSize(Math.max(Math.abs(w), Tolerance.EPSILON) / this.getScale(), Math.max(Math.abs(b), Tolerance.EPSILON) / this.getScale());
			
			this.height = (float) Math.max(Math.abs(h), Tolerance.EPSILON) / this.getScale();
		}
		
		return valid;
	}

	// corner points of a side face: top, bottom, next bottom, next top
	private List<Vertex> getSideQuad(int index, boolean untransformed)
	{
		// Returns null when either ring is missing or the index is past its end; a negative index
		// is not checked and fails in List.get.
		List<Vertex> bottom = this.bottomVertices;
		List<Vertex> top = this.topVertices;
		if (bottom == null || index >= bottom.size())
		{
			return null;
		}
		if (top == null || index >= top.size())
		{
			return null;
		}
		
		int n = bottom.size();
		// Side faces walk the ring backwards: for n = 4, index 0 maps to vertex 3 and its
		// neighbour (0 + 1) % 4 maps to vertex 2. The quad is then top 3, bottom 3, bottom 2, top
		// 2, matching the corner order described above.
		List<Integer> rev = reverseIndices(n);
		
		List<Vertex> plane = new ArrayList<>();
		// New Vertex copies are made so the model transform below does not move the stored ring.
		plane.add(new Vertex(top.get(rev.get(index))));
		plane.add(new Vertex(bottom.get(rev.get(index))));
		plane.add(new Vertex(bottom.get(rev.get((index + 1) % n))));
		plane.add(new Vertex(top.get(rev.get((index + 1) % n))));
		
		// transform the side plane points
		if (!untransformed)
		{
			// Transforms each corner in place into model space.
			Matrix4 trans = this.getModelTransform();
			
			for (Vertex point : plane)
			{
				trans.transform(point);
			}
		}
		
		return plane;
	}
	
	/**
	 * Length of the base polygon edge at the reversed index, the same reversal getSideQuad uses,
	 * optionally multiplied by the scale. collectHits passes it as the width limit of the side
	 * plane.
	 */
	private double getSideLength(int index, boolean unscaled)
	{
		if (this.basePolygon == null)
		{
			return 0.0;
		}
		
		int n = this.bottomVertices.size();
		List<Integer> rev = reverseIndices(n);
		
		double s = this.basePolygon.getEdgeLength(rev.get(index)) * (unscaled ? 1.0f : this.getScale());
		
		return s;
	}

	/**
	 * sidePlanes is filled in forward order, so this returns the entry at n - 1 - index; for n =
	 * 5, index 0 returns sidePlanes[4]. Returns null before the first updateGeometry.
	 */
	private Camera getSidePlane(int index)
	{
		if (this.sidePlanes == null)
		{
			return null;
		}
		
		int n = this.bottomVertices.size();
		List<Integer> rev = reverseIndices(n);
		
		return this.sidePlanes.get(rev.get(index));
	}
	
	/**
	 * Builds [n - 1, ..., 0]; for n = 3 this is [2, 1, 0], and n = 0 gives an empty list.
	 */
	private static List<Integer> reverseIndices(int n)
	{
		List<Integer> rev = new ArrayList<>();
		
		for (int i = 0; i < n; i++)
		{
			rev.add(n - 1 - i);
		}
		
		return rev;
	}

	/**
	 * Derived values area, UV area and volume are read-only. Any other shape property follows
	 * isReadOnly, and keys that are not shape properties are handled by the base class.
	 */
	@Override
	public EditState getEditState(Entry propertyKey, Object target)
	{
		// Entry.as returns null when the key is not a ShapeProperty, which routes it to the base
		// class below.
		ShapeProperty prop = propertyKey.as(ShapeProperty.class);
		if (prop != null)
		{
			switch (prop)
			{
			case AREA:
				
			case AREAUV:
			
			case VOLUME:
				
				return EditState.READ_ONLY;
				
			default:
				break;
			}
			
			if (this.isReadOnly())
			{
				return EditState.READ_ONLY;
			}
			
			return EditState.ENABLED;
		}
		
		return super.getEditState(propertyKey, target);
	}

	/**
	 * Adds every ShapeProperty constant after the base class keys.
	 */
	@Override
	public Stream<Entry> getPropertyKeys()
	{
		return Stream.concat(super.getPropertyKeys(), Stream.of(ShapeProperty.values()));
	}
	
	/**
	 * Returns measures in metres for the height and derived values, or an edit event carrying the
	 * top ring for the vertex table. Unknown shape keys are logged and give null.
	 */
	@Override
	public Object getPropertyValue(Entry propertyKey)
	{
		ShapeProperty id = propertyKey.as(ShapeProperty.class);
		if (id == null)
		{
			return super.getPropertyValue(propertyKey);
		}
		
		switch (id)
		{
		// Reports the unscaled stored height.
		case HEIGHT:
			return new Measure<LengthUnit>(LengthUnit.METRE, this.getHeight(true));
			
		case AREA:
			return new Measure<AreaUnit>(AreaUnit.METRE2, this.getArea());

		case AREAUV:
			return new Measure<AreaUnit>(AreaUnit.METRE2, this.getBaseArea());
			
		case VOLUME:
			return new Measure<VolumeUnit>(VolumeUnit.METRE3, this.getVolume());

		case TOP_VERTEX_TABLE:
			
			// The top ring is copied and moved into model space so the table shows transformed
			// positions; null entries are kept in place so indices still line up.
			Matrix4 trans = this.getModelTransform();
			
			List<Vertex> topPoints = new ArrayList<>();
			for (Vertex p : this.topVertices)
			{
				Vertex q = (p != null ? new Vertex(p) : null);
				if (q != null && trans != null)
				{
					trans.transform(q);
				}
				topPoints.add(q);
			}
			
			// The selection index is -1 unless the hotspot is a top vertex.
			VertexSelection<Vertex> topSelection = new VertexSelection<>(topPoints, this.getTopVertexIndex());
			return new EditEvent(EditAction.FULL_LIST, topSelection);
			
		default:
			break;
		}
		
		// Reached only for ShapeProperty values that the switch does not handle.
		Log.logger.error(strings[32] + this.getClass().getSimpleName() + strings[67] + propertyKey + "");
		
		return null;
	}

	/**
	 * Applies an edit to a shape property and records an undoable edit state with the value read
	 * before the change. Derived read-only values and unsupported input return false with nothing
	 * recorded.
	 */
	@Override
	public boolean setPropertyValue(Entry propertyKey, Object value, boolean fromUI)
	{
		ShapeProperty id = propertyKey.as(ShapeProperty.class);
		if (id == null)
		{
			return super.setPropertyValue(propertyKey, value, fromUI);
		}
		
		// Captured before the switch because the cases change the shape.
		Object oldValue = this.getPropertyValue(propertyKey);
		
		switch (id)
		{
		case HEIGHT:
			
			// The height must be a length Measure; it is converted to metres before use.
			if (!(value instanceof Measure))
			{
				return false;
			}
			Measure<?> h = (Measure<?>) value;
			if (!h.is(MeasureFlag.LENGTH))
			{
				return false;
			}
			double height = h.to(LengthUnit.METRE).doubleValue();
			
			this.setTargetHeight(height, fromUI);
			
			break;
		
		case AREA:
			
			return false;
			
		case AREAUV:
			
			return false;
			
		case VOLUME:
			
			return false;
			
		case TOP_VERTEX_TABLE:
			
			if (!this.applyDrag(value))
			{
				return false;
			}
			
			break;	// sets edit state later
			
		default:
			
			Log.logger.error(strings[38] + this.getClass().getSimpleName() + strings[86] + propertyKey + "");
			return false;
		}

		// Both successful branches, height and top vertex table, record the edit state here with
		// the old value captured above.
		this.setEditState(propertyKey, oldValue, true, fromUI, fromUI);
		
		return true;
	}
	
	/**
	 * Handles a drop from the top vertex table, either a full list of edited top vertices or a
	 * change of the selected index. Anything else returns false without changes.
	 */
	private boolean applyDrag(Object value)
	{
		// top vertex table
		
		if (value instanceof VertexSelection)
		{
			VertexSelection vs = (VertexSelection) value;

			List<Vertex> deltaVertices = new ArrayList<>();
			Iterator<?> iterator = vs.iterator();
			while (iterator.hasNext())
			{
				Vertex q = (Vertex) iterator.next();
				// Each edited top vertex is moved back down the base normal by the height to get
				// its bottom vertex; for example, with height 2 and normal (0, 1, 0), top (0, 2,
				// 0) becomes bottom (0, 0, 0). Without a base plane the vertex is copied as is.
				Vertex p = (this.basePlane != null
						? Bounds.offset(q, this.basePlane.getNormal(), - this.height)
						: new Vertex(q));
				deltaVertices.add(p);
			}
			
			// Rebuilds the outline from the derived bottoms with the current height; no holes are
			// passed here.
			this.resizeFace(deltaVertices, null, null, this.height, true);
		}
		else if (value instanceof EditEvent)
		{
			EditEvent ev = (EditEvent) value;
			EditAction action = ev.getAction();
			
			switch (action)
			{
			case SELECT_INDEX:
				
				// toLocalIndex is the identity in this class, so the count is the top index plus
				// n; for example top index 1 with 4 bottom vertices gives 5.
				int topIndex = ev.getIndex();
				
				int baseIndex = this.toLocalIndex(topIndex);
				
				int count = baseIndex + this.bottomVertices.size();
				
				this.setVertexCount(count, true);
				
				break;

			default:
				
				Log.logger.error(strings[114] + ev.getAction());
				break;
			}
		}
		else
		{
			return false;
		}
		
		// hasComponents and hasArea return false in this class, so these events are fired only by
		// subclasses that override them.
		if (this.hasComponents())
		{
			this.firePropertyChanged(BaseProperty.COMPONENTS, null);
		}
		
		if (this.hasArea())
		{
			this.firePropertyChanged(BaseProperty.AREA, null);
		}
		
		return true;
	}
	
	@Override
	public void updateGeometry()
	{
		// Rebuilds the base plane and polygon first; the rest of this method reads basePlane.
		super.rebuildBase(false);
		
		// geometry
		
		if (this.height <= 0)
		{
			// Keeps the height positive: a stored -2 becomes 2, and 0 becomes EPSILON divided by
			// the scale.
			this.height = (float) Math.max(Math.abs(this.height), Tolerance.EPSILON / this.getScale());
		}
		
        // Reads the current base ring untransformed from the vertex model.
        this.bottomVertices = this.vertexModel.getVertices(strings[2], (Matrix4) null);
        // With fewer than three vertices it returns here, leaving the top ring, projections and
        // side lists from the previous run untouched.
        if (this.bottomVertices == null || this.bottomVertices.size() < 3)
        {
			return;
        }
        
		// May be null; the bounds then use local coordinates for the scene as well.
		Matrix4 trans = this.getModelTransform();
		this.topVertices = new ArrayList<>();

		// One scratch vertex is reused to feed both bounds, so no vertex is allocated per bound
		// update.
		Vertex scenePoint = new Vertex();

		for (Vertex q : this.bottomVertices)
		{
			// bottom point
			
			this.localBounds.include(q);
			scenePoint.set(q);
			
			if (trans != null)
			{
				trans.transform(scenePoint);
			}
			this.sceneBounds.include(scenePoint);
			
			// top point
			
			Vertex p = (this.basePlane != null
					? Bounds.offset(q, this.basePlane.getNormal(), this.height)
					: new Vertex(q));
			// Top vertex i stays paired with bottom vertex i; without a base plane it is a plain
			// copy, which gives a flat shape.
			this.topVertices.add(p);
			
			this.localBounds.include(p);
			scenePoint.set(p);
			
			if (trans != null)
			{
				trans.transform(scenePoint);
			}
			this.sceneBounds.include(scenePoint);
		}
		
		// Run after the loop because the transforms are derived from the finished local bounds; a
		// null result keeps the previous three matrices.
		Matrix4[] mats = computeTransforms(trans, this.localBounds);
		if (mats != null)
		{
			this.baseTransform = mats[0];
			this.localTransform = mats[1];
			this.inverseLocalTransform = mats[2];
		}
		
        // Projection used only for the screen-space copies; a null rotation is passed on to
        // project unchanged.
        Matrix3 rot = getProjection();
        
		this.bottomPoints = project(this.bottomVertices, rot);
		this.topPoints = project(this.topVertices, rot);
		
		int n = this.bottomVertices.size();
		
		// Presized to n; all three lists receive exactly one entry per side.
		this.sideQuads = new ArrayList<>(n);	// untransformed quadrilateral side points
		this.sidePoints = new ArrayList<>(n);	// corresponding projected quadrilateral side points
		this.sidePlanes = new ArrayList<>(n);
		
		for (int i = 0; i < n; i++)
		{
			// Untransformed corners: top, bottom, next bottom and next top, in the reversed side
			// order.
			List<Vertex> pointsToTransform = this.getSideQuad(i, true);
			this.sideQuads.add(pointsToTransform);
			
			List<Vector32> sidePointSet = new ArrayList<>();
			
			for (Vertex q : pointsToTransform)
			{
				Vector32 p = new Vector32(q);
				
				// Each corner is projected like the rings above so paint can draw the quad.
				if (rot != null)
				{
					rot.transform(p);
				}
				
				sidePointSet.add(p);
			}
			this.sidePoints.add(sidePointSet);
			
			// Direction between the two bottom corners of the quad, used as the plane's first
			// axis.
			Normal norm = Bounds.direction(pointsToTransform.get(2), pointsToTransform.get(1));
			if (norm == null)
			{
				this.sidePlanes.add(null);
				continue;
			}
			
			// Assumes a base plane exists whenever there are at least three vertices.
			Normal normTop = this.basePlane.getNormal();
			
			Camera sidePlane = new Camera();
			// Origin at the midpoint of the diagonal from corner 0 to corner 2, the centre of a
			// rectangular side quad.
			sidePlane.setOrigin((Tuple3f) Bounds.midpoint(pointsToTransform.get(0), pointsToTransform.get(2)));
			// Axes are the bottom edge direction and the extrusion normal, so collectHits can
			// bound hits by the side length and the height.
			sidePlane.setAxes(norm, normTop, false, false);
			this.sidePlanes.add(sidePlane);
		}
		
		// Listeners are notified only after every derived list is rebuilt.
		this.notifyGeometryChanged();
	}
	
	/**
	 * Builds the Java 3D scene for this prism: three edge shapes per vertex, one shape for the
	 * unhighlighted faces, an optional second shape for a hovered cap, and axis guides. A null
	 * query returns null.
	 */
	@Override
	public BranchGroup buildScene(Query query)
	{
		if (query == null)
		{
			return null;			// fail
		}
		
		// Scene preparation must run before the vertex lists below are read.
		this.prepareScene(false);
		
		OverlayRenderer overlay = OverlayRenderer.getInstance();
		ControlMode mode = overlay.transformMode;
		boolean highlightActive = this.isHighlighted();
		boolean selected = this.isSelected();
		
		// A hover hit is used only while the shape is highlighted and no overlay transform is
		// active (none, inactive, or in default mode).
		Hit hover = (highlightActive
				? (overlay == null || !overlay.isActive() || mode == ControlMode.DEFAULT)
					? this.getHoverHit()
					: null
				: null);
		
		// Filled from the query's view before the edges are built and reused for every part.
		String texFilename = null;
		
		// container object for combined parts
		
		BranchGroup g = new BranchGroup();
		
		// Stored as user data on the face shapes so scene picks lead back to this prism.
		Prism j = this;

		// Local copies of the rings; the loop assumes both hold at least n entries.
		List<Vertex> bottomVertices = this.bottomVertices;
		List<Vertex> topVertices = this.topVertices;
		int n = bottomVertices.size();
		
		// edges: vertical, bottom and top
		
		texFilename = this.getTextureFile(query.getViewName());
		
		// Edge indices follow getEdgeEndpoints: vertical edge i, bottom edge i + n and top edge i
		// + 2n. The hovered one gets a distinct property string.
		for (int i = 0; i < n; i++)
		{
			// building blocks: wall
			
			Vertex bottom = bottomVertices.get(i);
			Vertex top = topVertices.get(i);
			
			// Only a hovered edge whose index equals this vertical edge is marked.
			String property = (hover != null && hover.type == HitType.EDGE && hover.index != -1 && i == hover.index ? strings[120] : "");
			Shape3D w = ParamParser.createEdge(bottom.x, bottom.y, bottom.z, top.x, top.y, top.z,
					this.getColor(), property, this.isPickableInScene(), 0.0f, true, query, highlightActive, selected, texFilename);
			if (w != null)
			{
				g.addChild(w);
			}
			
			// building blocks: bottom edge
			
			bottom = bottomVertices.get(i);
			Vertex edgeViaOne = bottomVertices.get((i + 1) % n);
			
			// Bottom edge from vertex i to i + 1, wrapping to 0 for the last.
			property = (hover != null && hover.type == HitType.EDGE && hover.index != -1 && i + n == hover.index ? strings[108] : "");
			Shape3D e = ParamParser.createEdge(bottom.x, bottom.y, bottom.z, edgeViaOne.x, edgeViaOne.y, edgeViaOne.z,
					this.getColor(), property, this.isPickableInScene(), 0.0f, true, query, highlightActive, selected, texFilename);
			if (e != null)
			{
				g.addChild(e);
			}
				
			// building blocks: top edge
			
			top = topVertices.get(i);
			Vertex topEdgeViaOne = topVertices.get((i + 1) % n);

			// Top edge numbering is offset by 2n; for n = 4, top edge 1 is hover index 9.
			property = (hover != null && hover.type == HitType.EDGE && hover.index != -1 && i + 2 * n == hover.index ? strings[108] : "");
			Shape3D ee = ParamParser.createEdge(top.x, top.y, top.z, topEdgeViaOne.x, topEdgeViaOne.y, topEdgeViaOne.z,
					this.getColor(), property, this.isPickableInScene(), 0.0f, true, query, highlightActive, selected, texFilename);
			if (ee != null)
			{
				g.addChild(ee);
			}
		}

		// Appearance parameters for the main face shape.
		String parameters = strings[138];
		
		// a hovered top or bottom face is rendered with its own appearance
		
		List<Integer> allIndices = new ArrayList<>();
		// Both lists are used only when the hover is on a cap; otherwise they become null, which
		// asks buildGeometries for every face.
		List<Integer> facesToHighlight = new ArrayList<>();
		
		// Side face count; faces run 0 to n + 1 in total.
		int faceCount = bottomVertices.size();	// side faces; bottom and top add two more
		// -1 unless a face is hovered.
		int faceNumber = (hover != null && hover.type == HitType.FACE ? hover.index : -1);
		
		// Only a hovered bottom (0) or top (n + 1) is split out: for n = 4 with face 5 hovered,
		// the main shape gets faces 0 to 4 and the highlight shape gets face 5.
		if (faceNumber != -1 && (faceNumber == 0 || faceNumber == faceCount + 1))
		{
			for (int i = 0; i < 2 + faceCount; i++)
			{
				if (i != faceNumber)
				{
					allIndices.add(i);
				}
				else
				{
					facesToHighlight.add(i);
				}
			}
		}
		else
		{
			// A side face hover gives no separate highlight.
			allIndices = null;
			facesToHighlight = null;
		}
		
		// The same highlight and selection state is passed to both appearances; only the parameter
		// string differs.
		Appearance app = Query.createAppearance(parameters, highlightActive, selected, this.getOpacity(), texFilename, null, this.getColor(), query, true);

		Shape3D topAndSides = new Shape3D();
		// With a null filter every face is built into this one shape.
		List<Geometry> topSideGeometries = this.buildGeometries(allIndices);
		
		GeometryBuilder.setGeometries(topAndSides, topSideGeometries);

		topAndSides.setCapability(12);
		topAndSides.setCapability(15);
		
		// User data and pickability match on both face shapes so either can be resolved to this
		// prism.
		topAndSides.setUserData(j);
		topAndSides.setPickable(this.isPickableInScene());
		
		topAndSides.setAppearance(app);
		
		g.addChild(topAndSides);
		
		// any faces to highlight?
		
		if (!CollectionUtil.isEmpty(facesToHighlight))
		{
			// Built only when a cap is hovered, with its own appearance parameters.
			Appearance appHighlight = Query.createAppearance(strings[74], highlightActive, selected, this.getOpacity(), texFilename, null, this.getColor(), query, true);
			
			Shape3D facesToBeHighlighted = new Shape3D();
			List<Geometry> selectedFaceGeometries = this.buildGeometries(facesToHighlight);
			
			GeometryBuilder.setGeometries(facesToBeHighlighted, selectedFaceGeometries);
			
			facesToBeHighlighted.setCapability(12);
			facesToBeHighlighted.setCapability(15);
			
			facesToBeHighlighted.setUserData(j);
			facesToBeHighlighted.setPickable(this.isPickableInScene());
			
			facesToBeHighlighted.setAppearance(appHighlight);
			
			g.addChild(facesToBeHighlighted);
		}
		
		Matrix4 w = this.getViewTransform();
		
		// A copy is inverted so the view transform itself is left unchanged.
		Matrix4 inv = new Matrix4(w);
		inv.invert();
		
		OverlayRenderer.drawAxisGuides(g, query, highlightActive, selected, texFilename, this.getColor(), inv, this.getView());

		return g;
	}
	
	@Override
	public Object getGeometries()
	{
		return this.buildGeometries(null);
	}
	
	/**
	 * Passes the bottom face ring (face 0, untransformed), the holes and the unscaled height to
	 * GeometryBuilder; the filter selects face numbers, and null means all.
	 */
	private List<Geometry> buildGeometries(List<Integer> faceFilter)
	{
		return GeometryBuilder.build(this.getFaceVertices(0, true), this.getHoles(true), this.getHeight(true), faceFilter);
	}

	@Override
	public List<String> getInfoLines()
	{
		List<String> lines = super.getInfoLines();
		
		// Reports the stored unscaled height, not the scaled one.
		lines.add(strings[14] + this.height);
		
		return lines;
	}

	/**
	 * Reads the height from key and value items after the base class has read its own, then resets
	 * state and rebuilds geometry.
	 */
	@Override
	public void loadProperties(List<String> items, Parser p)
	{
		super.loadProperties(items, p);
		
		for (String item : items)
    	{
    		// Items without the separator give a one-element array and an empty parameter.
    		String[] parts = item.split(strings[102]);
    		String key = parts[0];
    		String parameter = (parts.length == 2 ? parts[1] : "");

    		if (key.equals(strings[33]))
        	{
        		// If the key appears more than once, the last one wins; an empty or non-numeric
        		// parameter makes parseFloat throw.
        		this.height = Float.parseFloat(parameter.trim());
        	}
		}

    	// Reset before updateGeometry so the rebuild starts from clean state; the rebuild also
    	// clamps a loaded zero or negative height.
    	this.resetState();
	
		// initialise geometry
		
    	this.updateGeometry();
	}

	@Override
	public String getTypeName()
	{
		// The type name depends only on whether one attribute is present.
		if (getAttribute(strings[42]) != null)
		{
			return strings[117];
		}
		
		return strings[134];
	}

	@Override
	public String getDisplayName()
	{
		return this.getTypeName();
	}

	@Override
	@Localized
	public String getLocalizedName()
	{
		// Localized name keyed by the type code, the same for every prism.
		String shape = getLocalizedTypeName(this.getTypeId());
		
		return shape;
	}

	/**
	 * Distance from a scene point to the solid, in scaled units. The point is moved into local
	 * space, then the distance to the base polygon is combined with the distance to the nearer cap
	 * plane when the point lies above or below the slab.
	 */
	@Override
	public double distanceToPoint(double aX, double aY, double aZ)
	{
		// A zero height uses the flat base-class distance.
		if (this.height == 0.0f)
		{
			return super.distanceToPoint(aX, aY, aZ);
		}
		
		// top
		
		if (this.basePlane == null)
		{
			// No plane or polygon means nothing to measure against, so the distance is infinite.
			return Double.POSITIVE_INFINITY;
		}
		
		// base polygon
		
		if (this.basePolygon == null)
		{
			return Double.POSITIVE_INFINITY;
		}
		
		// local coordinates
		
		Matrix4 inv = this.getInverseModelTransform();
		
		// w = 1 so the inverse transform's translation applies to the point.
		double originX = Angles.transformX(aX, aY, aZ, 1.0, inv);
		double originY = Angles.transformY(aX, aY, aZ, 1.0, inv);
		double originZ = Angles.transformZ(aX, aY, aZ, 1.0, inv);
		
		// p between 0 and this value means the point lies within the slab along the normal.
		double localHeight = Math.abs(this.height);
		
		// distance along the base plane normal
		
		double p = this.basePlane.signedDistance(originX, originY, originZ);
		
		// distance to the base polygon
		
		double s = this.basePolygon.distance(originX, originY, originZ);
		
		// Stays 0 inside the slab, so only the polygon distance counts there.
		double e2 = 0.0;
		
		// Above the top the top ring is used, below the bottom the bottom ring; the cap plane
		// passes through its first vertex.
		if (p < 0.0 || p > localHeight)
		{
			// outside vertical range: distance to the nearer cap plane
			
			List<Vertex> cornerVertices = (p > localHeight ? this.topVertices : this.bottomVertices);
			
			Vertex o2 = cornerVertices.get(0);
			Normal norm2 = this.basePlane.getNormal();
			// The two parts are combined like perpendicular legs: s = 3 and e2 = 4 give 5, then
			// multiplied by the scale to return a scene distance.
			e2 = Bounds.planeDistance(originX, originY, originZ, o2.x, o2.y, o2.z, norm2.x, norm2.y, norm2.z);
		}

		// combine both distances and revert scale
		
		return Math.sqrt(s * s + e2 * e2) * this.getScale();
	}

	/**
	 * Picks the closest of the front-facing hits that collectHits finds and stamps it with the
	 * shape colour. Returns null when nothing is hit.
	 */
	@Override
	public SurfaceHit findNearest(Vector32 pm, Vector3 v)
	{
		// frontSideOnly is true, so back-facing side and top hits are not reported.
		List<Pair<Integer, SurfaceHit>> hits = collectHits(pm, v, true);
		
		if (CollectionUtil.isEmpty(hits))
		{
			return null;
		}
		
		// The hit whose local point is nearest to pm wins; a later hit at an equal distance does
		// not replace it.
		double dMin = Double.POSITIVE_INFINITY;
		SurfaceHit best = null;
		
		for (Pair<Integer, SurfaceHit> pair : hits)
		{
			SurfaceHit hit = pair.getValue();
			if (hit == null)
			{
				continue;
			}

			Vector32 h = hit.getLocalPoint();
			
			double d = Bounds.distance(h, pm);
			
			if (d < dMin)
			{
				best = hit;
				dMin = d;
			}
		}
		
		if (best == null)
		{
			return null;
		}
		
        // The packed RGB of the shape colour, or 0 when the shape has no colour.
        best.setColor(this.getColor() != null ? this.getColor().getRGB() : 0);
        
		return best;
	}
	
	/**
	 * Intersects a ray with the bottom, every side plane and the top in local space. It returns
	 * pairs of face number and hit: 0 for the bottom, 1 + i for side i, and 1 + n for the top.
	 */
	private List<Pair<Integer, SurfaceHit>> collectHits(Vector32 pm, Vector3 v, boolean frontSideOnly)
	{
		// Invisible or non-volumetric shapes, or shapes whose rings are not built, return null
		// rather than an empty list.
		if (!this.isVisible())
		{
			return null;
		}
		
        if (!this.volumetric || this.bottomVertices == null || this.topVertices == null)
		{
			return null;
		}
		
        // Side count; this loop and the top face number both use it.
        int n = this.bottomVertices.size();
        
		Matrix4 worldToLocal = this.getInverseModelTransform();
		
		// The origin uses w = 1, so translation applies.
		double originX = Angles.transformX(pm.x, pm.y, pm.z, 1.0, worldToLocal);
		double originY = Angles.transformY(pm.x, pm.y, pm.z, 1.0, worldToLocal);
		double originZ = Angles.transformZ(pm.x, pm.y, pm.z, 1.0, worldToLocal);
		
		// The direction uses w = 0, so translation is ignored and only rotation and scale act on
		// it.
		double dirX = Angles.transformX(v.x, v.y, v.z, 0.0, worldToLocal);
		double dirY = Angles.transformY(v.x, v.y, v.z, 0.0, worldToLocal);
		double dirZ = Angles.transformZ(v.x, v.y, v.z, 0.0, worldToLocal);
		
		Vector32 rayOriginLocalSpace = new Vector32(originX, originY, originZ);
		Vector3 rayDirLocalSpace = new Vector3(dirX, dirY, dirZ);
		
		// Pairs are added in face order: bottom, sides, then top.
		List<Pair<Integer, SurfaceHit>> hits = new ArrayList<>();
		
		// bottom face, counted only when seen from below

		SurfaceHit h = this.basePolygon.intersect(rayOriginLocalSpace, rayDirLocalSpace, false, Double.POSITIVE_INFINITY);
		// The bottom is intersected from both sides.
		if (h != null)
		{
			Normal hitNormal = h.getNormal();
			// It is kept only when the world ray direction points along the hit normal. The normal
			// is then negated so it faces back toward the viewer, and rounded through
			// VectorUtils.round with 10.
			if (hitNormal != null && Bounds.dot(v, hitNormal) > 0)
			{
				hitNormal.negate();
				// The rounded normal replaces the negated one on the hit.
				h.setNormal(VectorUtils.round(hitNormal.x, hitNormal.y, hitNormal.z, 10));
				h.setTransform(this.getModelTransform());
				
				// Face number 0 is the bottom.
				hits.add(new Pair<>(0, h));
			}
		}
		
		// side faces
		
		for (int i = 0; i < n; i++)
		{
			// Width bound for the side plane hit, unscaled like the local ray.
			double planeLength = this.getSideLength(i, true);
			
			// Sides with a null plane, from a degenerate edge, are skipped.
			Camera plane = this.getSidePlane(i);
			if (plane != null)
			{
				// The hit is limited by the side length and the unscaled height along the plane's
				// two axes.
				h = plane.intersect(rayOriginLocalSpace, rayDirLocalSpace, frontSideOnly, planeLength, this.height);
				if (h != null)
				{
					h.setTransform(this.getModelTransform());
					
					// Side i is stored as face 1 + i.
					hits.add(new Pair<>(1 + i, h));
				}
			}
		}
		
		// top face: intersect the base polygon shifted down by the height, then shift the hit back up
		
		Vector32 surfaceOrigin = Bounds.offsetPoint(rayOriginLocalSpace, this.basePlane.getNormal(), - this.height);
		
		// Moving the ray origin down by the height lets the base polygon stand in for the top cap.
		// For example, with height 2 and an up normal, origin (0, 5, 0) becomes (0, 3, 0), and a
		// hit at (0, 0, 0) is moved back to (0, 2, 0).
		h = this.basePolygon.intersect(surfaceOrigin, rayDirLocalSpace, frontSideOnly, Double.POSITIVE_INFINITY);
		if (h != null)
		{
			// Shifted back up so the stored point lies on the top face.
			Vector32 topPosition = Bounds.offsetPoint(h.getLocalPoint(), this.basePlane.getNormal(), this.height);
			h.setLocalPoint(topPosition);
			
			h.setTransform(this.getModelTransform());

			// Face number n + 1 is the top.
			hits.add(new Pair<>(1 + n, h));
		}
		
		// May be empty but not null once the checks above pass.
		return hits;
	}
	
	/**
	 * Coarse test: only the scene bounding box of both rings is compared with the box, so a box
	 * that touches the bounds but not the solid still counts.
	 */
	@Override
	public boolean intersectsBounds(BoundingBox bb)
	{
		// A zero height defers to the flat base-class test.
		if (this.height == 0.0f)
		{
			return super.intersectsBounds(bb);
		}
		
		// top
		
		if (this.basePlane == null)
		{
			return false;
		}
		
		// base polygon
		
		if (this.basePolygon == null)
		{
			return false;
		}
		
		// bounds
		
		if (this.sceneBounds == null || !this.sceneBounds.isValid())
		{
			return false;
		}
		
		// sceneBounds includes every bottom and top vertex, as added in updateGeometry.
		if (this.sceneBounds.intersects(bb))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * The point is inside when, in local space, it lies between the base plane and the top along
	 * the normal and also inside the base polygon.
	 */
	@Override
	public boolean containsPoint(double aX, double aY, double aZ)
	{
		if (this.height == 0.0f)
		{
			return super.containsPoint(aX, aY, aZ);
		}
		
		// top
		
		if (this.basePlane == null)
		{
			return false;
		}
		
		// base polygon
		
		if (this.basePolygon == null)
		{
			return false;
		}
		
		// local coordinates
		
		double t = Math.abs(this.height);
		
		Matrix4 toLocalSpace = this.getInverseModelTransform();
		
		double localX = Angles.transformX(aX, aY, aZ, 1.0, toLocalSpace);
		double localY = Angles.transformY(aX, aY, aZ, 1.0, toLocalSpace);
		double localZ = Angles.transformZ(aX, aY, aZ, 1.0, toLocalSpace);
		
		// distance along the base plane normal
		
		double p = this.basePlane.signedDistance(localX, localY, localZ);
		
		// Outside the slab: with height 2, a point at signed distance 2.5 or -0.1 is rejected
		// before the polygon test.
		if (p < 0.0 || p > t)
		{
			return false;
		}
		
		// inside the base polygon
		
		return this.basePolygon.contains(localX, localY, localZ);
	}
	
	/**
	 * Sets a new height from a value in metres, fires change events for the derived values with
	 * their previous values, and records an edit state. It does not rebuild the rings; the caller
	 * must trigger that.
	 */
	public void setTargetHeight(double newHeight, boolean fromUI)
	{
		// Shapes with fewer than three points are left unchanged.
		if (this.getNumPoints() < 3)
		{
			return;
		}
		
		// The old height and the three derived values are captured before the change so each event
		// carries the value it replaced.
		Measure<LengthUnit> oldHeight = new Measure<LengthUnit>(LengthUnit.METRE, this.height);

		Measure<LengthUnit> wa = new Measure<LengthUnit>(LengthUnit.METRE, this.getArea());
		Measure<LengthUnit> ta = new Measure<LengthUnit>(LengthUnit.METRE, this.getBaseArea());
		Measure<LengthUnit> va = new Measure<LengthUnit>(LengthUnit.METRE, this.getVolume());

		// new height
		
		this.height = (float) Math.max(Math.abs(newHeight), Tolerance.EPSILON) / this.getScale();
		
		// notify the derived values
		
		this.firePropertyChanged(ShapeProperty.AREA, wa);
		// Old values fired alongside area: UV area and then volume.
		this.firePropertyChanged(ShapeProperty.AREAUV, ta);
		this.firePropertyChanged(ShapeProperty.VOLUME, va);
		
		// Recorded with the previous height measure for undo.
		this.setEditState(ShapeProperty.HEIGHT, oldHeight, true, fromUI, fromUI);
	}
	
	public double getVolume()
	{
		return this.computeVolume();
	}
	
	/**
	 * Volume is scaled height times base area: scale 1, height 2 and base area 3 give 6.
	 */
	@Override
	public double computeVolume()
	{
		// Whether getBaseArea is scaled is decided by the base class.
		return this.getScale() * Math.abs(this.height) * this.getBaseArea();
	}

	@Override
	public double getArea()
	{
		return this.computeArea();
	}

    /**
     * Total surface area: twice the base area for the caps plus, for each bottom edge, the scaled
     * edge length times the scaled height.
     */
    @Override
    public double computeArea()
    {
        // A flat shape, or one whose ring is not built, uses the base-class area.
        if (this.height == 0.0f || this.bottomVertices == null)
        {
            return super.computeArea();
        }

        /*
         * Includes the bottom and top faces of the prism.
         */
        double area = 2 * this.getBaseArea();

        // side faces
        
        double h = this.getScale() * Math.abs(this.height);	// prism height
        
        // Edges come from consecutive bottom vertices with wrap-around.
        int n = this.bottomVertices.size();

        for (int i = 0; i < n; i++)
        {
            // Local edge length; it is scaled on the next line.
            double l = Bounds.distance(this.bottomVertices.get(i), this.bottomVertices.get((i + 1) % n));
            
            // For a unit square with height 2 and scale 1: the caps give 2, the four sides give 8,
            // total 10.
            area += h * (this.getScale() * l);
        }

        return area;
    }

    /**
     * The base polygon area alone, as computed by the base class.
     */
    public double getBaseArea()
    {
        return super.computeArea();
    }

	/**
	 * Tests a selection region against the projected caps, then against each vertical edge,
	 * returning at the first overlap.
	 */
	@Override
	public boolean intersects(SelectionRegion f)
	{
		// A flat shape is tested as a plain polygon.
		if (this.height == 0.0f)
		{
			return super.intersects(f);	// intersects generic polygon
		}

		// top and bottom
		
		if (f.intersectsPolygon(this.bottomPoints, true))
		{
			return true;
		}
		
		if (f.intersectsPolygon(this.topPoints, true))
		{
			return true;
		}

		// vertical edges
		
		for (int i = 0; i < this.bottomPoints.size(); i++)
		{
			// Catches regions that cross the prism between the caps without touching either cap
			// outline.
			if (f.intersectsSegment(this.bottomPoints.get(i), this.topPoints.get(i)))
			{
				return true;
			}
		}

		return false;
	}
	
	@Override
	public Map<Entry, String> getPropertyDescriptions()
	{
		Map<Entry, String> p = super.getPropertyDescriptions();
		
		p.put(BaseProperty.NUM_POINTS, Messages.get(strings[150]));
		p.put(ShapeProperty.HEIGHT, Messages.get(strings[20]));
		p.put(ShapeProperty.AREAUV, Messages.get(strings[48]));
		p.put(ShapeProperty.VOLUME, Messages.get(strings[151]));
		
		return p;
	}
	
	@Override
	public Map<Entry, String> getPropertyValues()
	{
		Map<Entry, String> p = super.getPropertyValues();

		ReportWriter2.putFormatted(BaseProperty.NUM_POINTS, this.getNumPoints(), p);
		ReportWriter2.putFormatted(ShapeProperty.HEIGHT, this.getHeight(false), p);
		ReportWriter2.putFormatted(ShapeProperty.AREAUV, this.getArea(), p);
		ReportWriter2.putFormatted(ShapeProperty.VOLUME, this.getVolume(), p);
		
		return p;
	}
	
	/**
	 * One vertical and one cap edge per point: a 4-point base reports 8.
	 */
	@Override
	public int getEdgeCount()
	{
		return 2 * this.getNumPoints();
	}

	/**
	 * Triangulated face count: each cap gives N - 2 triangles and each side 2; for N = 4 that is 4
	 * + 8 = 12.
	 */
	@Override
	public int getFaceCount()
	{
		return 2 * (this.getNumPoints() - 2) + 2 * this.getNumPoints();
	}

	/**
	 * Bottom and top vertices together.
	 */
	@Override
	public int getPointCount()
	{
		return 2 * this.getNumPoints();
	}

	@Override
	public int getIndexCount()
	{
		return 2 * (this.getNumPoints() - 2) + 2 * this.getNumPoints();
	}
	
	@Override
	public int getTypeId()
	{
		return CLASS_ID;
	}
	
	/**
	 * Global and local vertex indices are the same for this shape.
	 */
	@Override
	public int toLocalIndex(int globalIndex)
	{
		return globalIndex;
	}
	
	@Override
	public int toGlobalIndex(int localIndex)
	{
		return localIndex;
	}
	
	@Override
	public int getSelectedIndex()
	{
		return this.getHotspotIndex();
	}
	
	/**
	 * Converts the hotspot into a top ring index, or -1 when the hotspot is on the bottom; for n =
	 * 4, hotspot 6 gives top index 2.
	 */
	public int getTopVertexIndex()
	{
		int base = this.bottomVertices.size();
		
		int index = this.getHotspotIndex();
		// Any index below n belongs to the bottom ring.
		if (index < base)
		{
			return -1;
		}
		
		return index - base;
	}
	
	/**
	 * Projects both rings afresh, not from the cached points, and returns the picked global vertex
	 * index, or -1.
	 */
	@Override
	public int pickVertex(int mouseX, int mouseY, Query query, Vector32 cameraPosition, double cursorRadiusScene)
	{
        // Uses the current projection so picking matches the current view even before the next
        // rebuild.
        Matrix3 rot = getProjection();
        
        List<Vector32> bottomPoints = project(this.bottomVertices, rot);
        List<Vector32> topPoints = project(this.topVertices, rot);
        
		if (bottomPoints == null || topPoints == null)
		{
			return -1;
		}
		
		int n = bottomPoints.size();
		if (n == 0)
		{
			return -1;
		}

		// bottom vertices first, then top vertices

		int i = HitTester.pickNearest(mouseX, mouseY, bottomPoints, null, query, cursorRadiusScene);
		// Bottom vertices are tried first, so when a bottom and a top vertex are both within range
		// the bottom one is returned.
		if (i != -1)
		{
			return i;
		}
		
		// A top pick j is returned as global index n + j.
		int j = HitTester.pickNearest(mouseX, mouseY, topPoints, null, query, cursorRadiusScene);
		if (j != -1)
		{
			return n + j;
		}
			
		return -1;
	}

	/**
	 * Returns a copy of the vertex at a global index, in the world transform unless untransformed
	 * is set; indices of 2n or more fail in List.get.
	 */
	@Override
	public Vertex getVertex(int globalIndex, boolean untransformed)
	{
		if (this.bottomVertices == null || this.bottomVertices == null)
		{
			return null;
		}
		
		int n = this.bottomVertices.size();
		if (n == 0)
		{
			return null;
		}
		
		Vertex q = new Vertex();
		
		// Indices below n select the bottom ring; the rest select the top ring at index - n.
		if (globalIndex < n)
		{
			q.set(this.bottomVertices.get(globalIndex));
		}
		else
		{
			q.set(this.topVertices.get(globalIndex - n));
		}
		
		// The copy is transformed, so the stored ring is not moved.
		if (!untransformed)
		{
			Matrix4 d = this.getWorldTransform();
			d.transform(q);
		}
		
		return q;
	}
	
	/**
	 * Edges are never picked in this shape.
	 */
	@Override
	public int pickEdge(int mouseX, int mouseY, Query query, Vector32 eyePosition, double lineDistanceTolerance)
	{
		return -1;
	}
	
	/**
	 * Casts a pick ray through the mouse position and returns the nearer of the bottom and top cap
	 * hits, or -1; side faces are never returned.
	 */
	@Override
	public int pickFace(int mouseX, int mouseY, Query query, Vector32 eyePosition, double pickRadius)
	{
        // PickRay is built from the query and view so its origin and direction are in scene space.
        PickRay ray = new PickRay(query, null, new Axis2(mouseX, mouseY), this.getView());
        Vector32 rayOrigin = ray.origin;
        Vector3 rayDirection = ray.direction;
        
        // Front-side hits only, the same filter findNearest uses.
        List<Pair<Integer, SurfaceHit>> hits = this.collectHits(rayOrigin, rayDirection, true);
		
		if (CollectionUtil.isEmpty(hits))
		{
			return -1;
		}
		
		double dMin = Double.POSITIVE_INFINITY;
		int bestIndex = -1;

		for (Pair<Integer, SurfaceHit> pair : hits)
		{
			int faceNumber = pair.getKey();
			
			// Side face numbers 1 to n are skipped.
			if (faceNumber != 0 && faceNumber != this.getNumPoints() + 1)		// only bottom and top faces
			{
				continue;
			}

			SurfaceHit hit = pair.getValue();
			if (hit == null)
			{
				continue;
			}
			
            Vector32 g = hit.getPoint();
			
			// Ranked by distance from the ray origin, so the first cap along the ray wins.
			double distance = Bounds.distanceBetween(rayOrigin, g);
			if (distance < dMin)
			{
				bestIndex = faceNumber;
				dMin = distance;
			}
		}
		
		return bestIndex;
	}
	
	/**
	 * Starts a vertex drag for the hovered vertex and, when the drag changes the shape, fires the
	 * change events. It returns false unless the hover is a scene-space vertex hit.
	 */
	@Override
	public boolean handleVertexClick(OverlayRenderer ra, Query query, MouseEvent2 e, int mouseX, int mouseY, Vector32 eyePos, boolean alt, ImageItem selectedImage)
	{
		// Selection captured before the drag so onChanged receives the pre-edit state.
		VertexSelection selection = this.getSelection(false);
		
        Hit hit = this.getHoverHit();
        
        // Only a scene-space vertex hit with a real index starts a drag.
        if (hit == null || hit.type != HitType.VERTEX || hit.space != HitSpace.SCENE || hit.index == -1)
        {
        	return false;
        }

        int vertexIndex = hit.index;		// global index
        
        ControlMode mode = ra.transformMode;
        // The context must be begun before getVertexParameters, which reads the state this call
        // sets up.
        Context.getInstance().begin(mode, null, this, ra.project);
		Attributes2 parameters = Context.getInstance().getVertexParameters();

        // The ray carries the current direction and the original direction from the drag start;
        // both are needed to intersect the drag plane.
        PickRay ray = new PickRay(query, new Axis2(mouseX, mouseY), new Axis2(e.x, e.y), this.getView());
        Vector32 rayOrigin = ray.origin;
        Vector3 rayDirection = ray.direction;
        Vector3 originalRayDirection = ray.originalDirection;
        
		// Change events fire only when the drag returns true.
		boolean b = this.dragVertex(vertexIndex, parameters, rayOrigin, rayDirection, originalRayDirection);
		if (b)
		{
	        this.onChanged(selection);
		}

		return b;
	}
	
	/**
	 * Adds change events for the derived values after the base class handling; null is passed as
	 * the old value.
	 */
	@Override
	protected void onChanged(VertexSelection<Vertex> selection)
	{
		super.onChanged(selection);
		this.firePropertyChanged(ShapeProperty.AREA, null);
		this.firePropertyChanged(ShapeProperty.AREAUV, null);
		this.firePropertyChanged(ShapeProperty.VOLUME, null);
	}
	
	/**
	 * Starts a cap drag for a hovered bottom or top face; side faces and non-face hovers return
	 * false.
	 */
	@Override
	public boolean handleFaceClick(OverlayRenderer ra, Query query, MouseEvent2 e, int mouseX, int mouseY, Vector32 eyePos, boolean alt, ImageItem selectedImage)
	{
		VertexSelection selection = this.getSelection(false);
		
        Hit hit = this.getHoverHit();
        if (hit == null || hit.type != HitType.FACE || hit.space != HitSpace.SCENE || hit.index == -1)
        {
        	return false;
        }
		
		int faceNumber = hit.index;
		if (faceNumber == -1)
		{
			return false;
		}
		// Only face 0 (bottom) and n + 1 (top) can be dragged here.
		if (faceNumber != 0 && faceNumber != this.getNumPoints() + 1)
		{
			return false;
		}

        ControlMode mode = ra.transformMode;
		Context.getInstance().begin(mode, null, this, ra.project);
		PropertyMap parameters = Context.getInstance().getFaceParameters();

        PickRay ray = new PickRay(query, new Axis2(mouseX, mouseY), new Axis2(e.x, e.y), this.getView());
        Vector32 rayOrigin = ray.origin;
        Vector3 rayDirection = ray.direction;
        Vector3 originalRayDirection = ray.originalDirection;

        // Moves the cap selected by faceNumber; onChanged runs only on success.
        boolean b = this.moveEdge(faceNumber, parameters, rayOrigin, rayDirection, originalRayDirection);
		if (b)
		{
	        this.onChanged(selection);
		}

		return b;
	}

	/**
	 * Drags a vertex; top vertex indices are mapped to the corresponding bottom vertex.
	 */
	private boolean dragVertex(int i, Attributes2 parameters, Vector32 shapeLocalRayOrigin, Vector3 shapeLocalRayDirection, Vector3 shapeLocalOriginalRayDirection)
	{
		if (i == -1 || parameters == null)
		{
			return false;
		}
		if (this.bottomVertices == null)
		{
			return false;
		}
		
		// The modulo maps a top vertex onto its bottom partner: with n = 4, index 6 becomes 2.
		int n = this.bottomVertices.size();

		// Ray values come through unchanged; moveVertex converts them with matrices from the
		// parameters.
		return this.moveVertex(i % n, parameters, shapeLocalRayOrigin, shapeLocalRayDirection, shapeLocalOriginalRayDirection);
	}

	/**
	 * Removes one base vertex, and so its top partner, by rebuilding the outline without it. It
	 * keeps the current holes and height and records an edit state.
	 */
	@Override
	public void removeVertex(OverlayRenderer ra, int vertexIndex, boolean interactive)
	{
		// Rectangular or locked shapes, or shapes whose ring is not built, are left unchanged.
		if (this.rectangular || this.locked || this.bottomVertices == null)
		{
			return;
		}
		
		int n = this.bottomVertices.size();
		
		// A triangle cannot lose a vertex; at least three must remain.
		if (n <= 3)
		{
			return;
		}
		
		VertexSelection selection = this.getSelection(false);
		
		// Top indices map to their bottom partner, so removing top vertex n + 2 removes bottom
		// vertex 2.
		int i = vertexIndex % n;
		
		// new array of outer vertices: remove point with this index
		
		List<Vertex> newOuterVertices = new ArrayList<>();
		// A copy is edited so the stored ring is not changed before resizeFace runs.
		newOuterVertices.addAll(this.bottomVertices);		// copy
		
		newOuterVertices.remove(i);
		
		// regenerate and fire parameter change
		
		this.resizeFace(newOuterVertices, this.getHoles(true), null, this.height, true);
		
		// Recorded with the selection read before the removal.
		this.setEditState(BaseProperty.VERTEX_TABLE, selection, true, false, false);
	}
	
	/**
	 * Like removeVertex, but acts only on bottom ring indices; a top index does nothing.
	 */
	@Override
	public void deleteVertex(OverlayRenderer ra, int vertexIndex, boolean interactive)
	{
		if (this.rectangular || this.locked || this.bottomVertices == null)
		{
			return;
		}
		
		int n = this.bottomVertices.size();
		
		if (n <= 3)
		{
			return;
		}
		
		// Top indices (n or more) are ignored.
		if (vertexIndex < n)
		{
			this.removeVertex(ra, vertexIndex, interactive);
		}
	}
	
	/**
	 * Moves a vertex within the base polygon's plane, or, for an index past the ring, pushes the
	 * edge that starts at that vertex along its outward side normal. The ring, normal and both
	 * scene matrices come from the drag parameters, and any missing one makes it return false.
	 */
	private boolean moveVertex(int i, Attributes2 parameters, Vector32 shapeLocalRayOrigin, Vector3 shapeLocalRayDirection, Vector3 shapeLocalOriginalRayDirection)
	{
		boolean moved = false;
		
		if (i == -1 || parameters == null)
		{
			return false;
		}
		if (shapeLocalOriginalRayDirection == null || shapeLocalRayDirection == null || shapeLocalRayOrigin == null)
		{
			return false;
		}
		
		// Vertices as stored in the drag parameters; their count, not the live ring, decides which
		// branch runs.
		List<Vertex> vertices = (List<Vertex>) parameters.get(strings[110]);
		if (vertices == null)
		{
			return false;
		}
		
		int n = vertices.size();
		
		// Non-volumetric shapes and rings of fewer than three vertices cannot be moved.
		if (!this.volumetric || vertices.size() < 3)
		{
			return false;
		}
		
		Vector3 polygonNormal = (Vector3) parameters.get(strings[4]);
		if (polygonNormal == null)
		{
			return false;
		}

		Normal norm = new Normal(polygonNormal);
		
		// Used to map the final point into the space the vertex model expects.
		Matrix4 toSceneSpace = (Matrix4) parameters.get(strings[29]);
		if (toSceneSpace == null)
		{
			return false;
		}

		// Used to map the incoming rays into the space of the parameter vertices.
		Matrix4 fromSceneSpace = (Matrix4) parameters.get(strings[118]);
		if (fromSceneSpace == null)
		{
			return false;
		}
		
		// ray into scene space
		
		Vertex originSS = new Vertex(shapeLocalRayOrigin);
		// The origin and both ray directions are transformed into that space before any
		// intersection.
		fromSceneSpace.transform(originSS);

		Normal dSS = new Normal(shapeLocalRayDirection);
		fromSceneSpace.transform(dSS);
		
		Normal oSS = new Normal(shapeLocalOriginalRayDirection);
		fromSceneSpace.transform(oSS);
		
		// Indices inside the ring move a single vertex.
		if (i < n)
		{
			// move the vertex within the polygon plane
			
			Vertex startPointInPoly = vertices.get(i);
			
			// A copy of the polygon normal, so the parameter vector is not altered.
			Normal normPolGlobal = new Normal(norm);
			
			// p0 is where the ray from the drag start meets the polygon plane through the start
			// vertex.
			Vector32 p0 = Bounds.intersectRay(originSS, oSS, startPointInPoly, normPolGlobal, false);
			// The current ray is then intersected with the plane through p0, giving the new
			// position inside the polygon plane.
			Vector32 planarPointScene = Bounds.intersectPlane(p0, normPolGlobal, originSS, dSS);
			
			if (p0 == null || planarPointScene == null)
			{
				return false;
			}
			
			// VertexEditor may return corrections for several indices, for example to keep a
			// rectangle rectangular; null means no move.
			PropertyMap mutations = VertexEditor.moveVertex(vertices, i, new Vector32(planarPointScene), this.rectangular, this.volumetric, normPolGlobal, null);
			if (mutations == null)
			{
				return moved;
			}
			
			// potentially corrected point positions
			
			List<Vertex> newVertices = new ArrayList<>();
			// Candidate ring, used only to check orientation before committing.
			newVertices.addAll(vertices);
			
			for (Object item : mutations.entrySet())
			{
				Map.Entry<?, ?> mutation = (Map.Entry<?, ?>) item;
				int j = (Integer) mutation.getKey();
				Vertex newVertex = (Vertex) mutation.getValue();
				// Entries with a null vertex or index -1 are ignored.
				if (newVertex != null && j != -1)
				{
					newVertices.set(j, newVertex);
				}
			}
			
			// reject the move if the polygon orientation flips
			
			Vector3 oldNorm = ListUtils.computeNormal(vertices);
			Vector3 newNorm = ListUtils.computeNormal(newVertices);
			// The move is kept only when the old and new normals still point the same way, so the
			// polygon cannot be turned inside out.
			if (oldNorm != null && newNorm != null && Bounds.dot(oldNorm, newNorm) > 0.0)
			{
				// Mapped back with toSceneSpace before storing.
				Vertex newPointScene = new Vertex(planarPointScene);
				toSceneSpace.transform(newPointScene);
				
				// Only vertex i is written to the vertex model; the other corrected positions
				// served only the orientation check.
				this.vertexModel.setVertex(i, new Vector32(newPointScene), this.getWorldTransform(), this.getGlobalTransform(), this.locked,
				        this.rectangular, this.volumetric, this.basePlane);
				moved = true;
			}
			
			return moved;
		}
		
		// move the edge starting at this vertex along its side normal
		
		int bottomIndex = i % n;
		// The edge runs from this vertex to the next one, wrapping at the end.
		int nextIndex = (bottomIndex + 1) % n;
		
		Vertex bottomPoint = vertices.get(bottomIndex);
		Vertex nextPoint = vertices.get(nextIndex);
		
		// Outward side normal: the polygon normal crossed with the edge direction.
		Normal sideNormal = Bounds.cross(norm, Bounds.direction(bottomPoint, nextPoint));
		
		// The original ray meets the side plane here.
		Vector32 planePoint = Bounds.intersectPlane(bottomPoint, sideNormal, originSS, oSS);
		
		// Signed distance along the side normal between that point and where the current ray meets
		// the side plane through it.
		double offset = Bounds.dot(Bounds.subtract(planePoint, Bounds.intersectRay(originSS, dSS, planePoint, sideNormal, false)), sideNormal);
		
		// Both endpoints receive the same two attribute updates, first a cleared attribute and
		// then the offset position.
		this.vertexModel.setAttribute(bottomIndex, strings[9], (Vertex) null, (Matrix4) null, (String) null);
		Vertex movedBottom = Bounds.offset(bottomPoint, sideNormal, offset);
		this.vertexModel.setAttribute(bottomIndex, strings[109], movedBottom, null, null);
		
		this.vertexModel.setAttribute(nextIndex, strings[9], (Vertex) null, (Matrix4) null, (String) null);
		Vertex movedNext = Bounds.offset(nextPoint, sideNormal, offset);
		this.vertexModel.setAttribute(nextIndex, strings[109], movedNext, null, null);
		
		// Bounds are reset because the stored vertices changed; the rings are rebuilt on the next
		// updateGeometry.
		this.resetBounds();
		
		moved = true;
		return moved;
	}

	/**
	 * Drags a face along its normal. The bottom cap moves while the top stays fixed, the top cap
	 * changes the height, and a side face slides its two bottom vertices. The ring, normal,
	 * current height and matrices come from the drag parameters, and a missing item makes it
	 * return false.
	 */
	private boolean moveEdge(int faceNumber, PropertyMap parameters, Vector32 shapeLocalRayOrigin, Vector3 shapeLocalRayDirection, Vector3 originalShapeLocalRayDirection)
	{
		boolean moved = false;
		
		if (faceNumber == -1 || parameters == null)
		{
			return false;
		}
		
		// Bottom ring stored at the start of the drag; at least three vertices are required.
		List<Vertex> bottoms = (List<Vertex>) parameters.get(strings[145]);
		if (bottoms == null || !this.volumetric || bottoms.size() < 3)
		{
			return false;
		}

		// The normal of the base polygon from the drag parameters.
		Vector3 vertexNormal = (Vector3) parameters.get(strings[99]);
		if (vertexNormal == null)
		{
			return false;
		}

		Normal norm = new Normal(vertexNormal);
		
		// Height at the start of the drag, 0 when absent.
		double heightResizeValue = parameters.getDouble(strings[19], 0.0);

		// Only checked for presence; a missing entry stops the drag.
		if ((Matrix4) parameters.get(strings[6]) == null)
		{
			return false;
		}

		// Maps the incoming rays into the same space as the stored ring.
		Matrix4 rayTransform = (Matrix4) parameters.get(strings[88]);
		if (rayTransform == null)
		{
			return false;
		}
		
		// ray into scene space
		
		Vertex originSS = new Vertex(shapeLocalRayOrigin);
		// The origin and both ray directions are transformed before the plane intersections below.
		rayTransform.transform(originSS);

		Normal dSS = new Normal(shapeLocalRayDirection);
		rayTransform.transform(dSS);
		
		Normal oSS = new Normal(originalShapeLocalRayDirection);
		rayTransform.transform(oSS);
		
		int n = bottoms.size();
		
		Normal normPolGlobal;								// plane normal
		Vertex startPointInPoly;							// point on the plane
		
		// Each branch picks the plane normal and a point on the plane that the drag moves along.
		if (faceNumber == 0)
		{
			// bottom face
			
			normPolGlobal = norm;
			// The bottom cap plane passes through the first bottom vertex.
			startPointInPoly = bottoms.get(0);
		}
		else if (faceNumber == n + 1)
		{
			// top face
			
			normPolGlobal = norm;
			// The top cap plane is the bottom plane lifted by the starting height.
			startPointInPoly = Bounds.offset(bottoms.get(0), norm, heightResizeValue);
		}
		else
		{
			// side face
			
			List<Vertex> quadPoints = this.getFaceVertices(faceNumber, true);
			
			// Side planes use the normal of the side quad's corners; a degenerate quad stops the
			// drag.
			Vector3 sideNormal = ListUtils.computeNormal(quadPoints);
			if (sideNormal == null)
			{
				return false;
			}
			
			// Normalised so the dot product below gives a distance.
			normPolGlobal = new Normal(sideNormal);
			normPolGlobal.normalize();
			
			startPointInPoly = quadPoints.get(0);
		}
		
		// planePoint is where the starting ray meets the chosen plane.
		Vector32 planePoint = Bounds.intersectPlane(startPointInPoly, normPolGlobal, originSS, oSS);
		// rayPoint is where the current ray meets the plane through planePoint.
		Vector32 rayPoint = Bounds.intersectRay(originSS, dSS, planePoint, normPolGlobal, false);
		
		if (planePoint == null || rayPoint == null)
		{
			return false;
		}

		// scalar offset along the plane normal (may be negative)
		
		double polygonNormScaleFactor = Bounds.dot(Bounds.subtract(planePoint, rayPoint), normPolGlobal);
		
		// Signed drag distance along the plane normal, from rayPoint to planePoint.
		if (faceNumber == 0)
		{
			// bottom face: move the bottom and keep the top in place
			
			double newHeight = heightResizeValue - polygonNormScaleFactor;
			
			// The bottom cannot pass the top. With a starting height of 2 and a drag distance of
			// 3, the new height would be -1, so it is clamped to EPSILON and the distance becomes
			// 2 - EPSILON.
			if (newHeight < Tolerance.EPSILON)
			{
				newHeight = Tolerance.EPSILON;
				// Recomputes the shift so the bottom stops just below the unchanged top.
				polygonNormScaleFactor = heightResizeValue - newHeight;
			}
			
			List<Vertex> newVertices = new ArrayList<>();
			
			for (int i = 0; i < n; i++)
			{
				// Every bottom vertex is shifted by the same amount along the cap normal.
				newVertices.add(Bounds.offset(bottoms.get(i), norm, polygonNormScaleFactor));
			}
			
			// The top stays in place because the height shrinks by the amount the bottom moved up.
			this.resizeFace(newVertices, this.getHoles(true), null, newHeight, true);

			moved = true;
			return moved;
		}
		
		if (faceNumber == n + 1)
		{
			// top face: resize height
			
			double newHeight = heightResizeValue + polygonNormScaleFactor;
			
			// Top drag: a starting height of 2 and a drag distance of 0.5 give 2.5; results below
			// EPSILON are clamped.
			if (newHeight < Tolerance.EPSILON)
			{
				newHeight = Tolerance.EPSILON;
			}
			
			// The outline is unchanged; only the height is replaced.
			this.resizeFace(bottoms, this.getHoles(true), null, newHeight, true);

			moved = true;
			return moved;
		}
		
		// side face: move both bottom vertices of the face along its normal
		
		int index = faceNumber - 1;
		
		// Uses the same reversed order as getSideQuad: for n = 4, face 1 gives side 0 and moves
		// bottom vertices 3 and 2.
		List<Integer> rev = reverseIndices(n);
		
		// The two bottom vertices that bound this side.
		int index1 = rev.get(index);
		int index2 = rev.get((index + 1) % n);
		
		Vertex firstPoint = bottoms.get(index1);
		Vertex secondPoint = bottoms.get(index2);
		
		// Both vertices move by the same signed distance along the side normal, so the side slides
		// parallel to itself.
		Vertex resizedFirstVertex = Bounds.offset(firstPoint, normPolGlobal, polygonNormScaleFactor);
		Vertex resizedSecondVertex = Bounds.offset(secondPoint, normPolGlobal, polygonNormScaleFactor);

		List<Vertex> modVertices = new ArrayList<>();
		modVertices.addAll(bottoms);
		modVertices.set(index1, resizedFirstVertex);
		modVertices.set(index2, resizedSecondVertex);
		
		// reject the move if the polygon orientation flips
		
		Vector3 oldNorm = ListUtils.computeNormal(bottoms);
		Vector3 newNorm = ListUtils.computeNormal(modVertices);
		// Committed only when the polygon keeps its orientation.
		if (oldNorm != null && newNorm != null && Bounds.dot(oldNorm, newNorm) > 0.0)
		{
			// The two indices receive a different first attribute, then both get the new position.
			this.vertexModel.setAttribute(index1, strings[143], (Vertex) null, (Matrix4) null, (String) null);
			this.vertexModel.setAttribute(index1, strings[109], resizedFirstVertex, null, null);
			this.vertexModel.setAttribute(index2, strings[9], (Vertex) null, (Matrix4) null, (String) null);
			this.vertexModel.setAttribute(index2, strings[109], resizedSecondVertex, null, null);
			
			// Bounds are reset after the model change; the rings update on the next rebuild.
			this.resetBounds();
			
			moved = true;
		}

		return moved;
	}

	/**
	 * Adds copies of both rings, the base normal and the absolute height to the base class state,
	 * for use when an edit is restored.
	 */
	@Override
	public PropertyMap saveState()
	{
		PropertyMap parameters = super.saveState();
		
		List<Vertex> bottoms = this.bottomVertices;
		List<Vertex> tops = this.topVertices;

		// With no rings only the base class state is returned.
		if (CollectionUtil.isEmpty(bottoms) || CollectionUtil.isEmpty(tops))
		{
			return parameters;
		}
		
		// Assumes a base plane exists whenever the rings do.
		Vector3 normal = new Vector3(this.basePlane.getNormal());
		
		int n = bottoms.size();
		
		List<Vertex> newBottoms = new ArrayList<>();
		List<Vertex> newTops = new ArrayList<>();
		
		for (int i = 0; i < n; i++)
		{
			// New Vertex copies, so later edits to the rings do not change the saved state.
			newBottoms.add(new Vertex((Tuple3f) bottoms.get(i)));
			newTops.add(new Vertex((Tuple3f) tops.get(i)));
		}
		
		parameters.put(strings[110], newBottoms);
		parameters.put(strings[70], newTops);
        parameters.put(strings[4], normal);
        // Stored as a positive unscaled value.
        parameters.put(strings[49], Math.abs(this.height));
		
		return parameters;
	}

	/**
	 * Returns the two endpoints of an edge by global index: vertical edges 0 to n - 1, bottom
	 * edges n to 2n - 1, and top edges 2n to 3n - 1.
	 */
	@Override
	public Vertex[] getEdgeEndpoints(int index, boolean untransformed)
	{
		// -1 means no edge.
		if (index == -1)
		{
			return null;
		}
		
		List<Vertex> bottostops = this.bottomVertices;
		List<Vertex> topstops = this.topVertices;
		if (bottostops == null || topstops == null)
		{
			return null;
		}
		
		int n = bottostops.size();
		if (n == 0)
		{
			return null;
		}
		
		// Fresh vertices are filled, so the stored rings are never handed out.
		Vertex[] points = new Vertex[2];

		points[0] = new Vertex();
		points[1] = new Vertex();
		
		// vertical edges, then bottom edges, then top edges

		if (index < n)
		{
			// Vertical edge i joins bottom i to top i.
			points[0].set(bottostops.get(index));
			points[1].set(topstops.get(index));
		}
		else if (index < 2 * n)
		{
			// For n = 4, index 5 is bottom edge 1, from vertex 1 to 2.
			points[0].set(bottostops.get(index - n));
			points[1].set(bottostops.get((index - n + 1) % n));
		}
		else
		{
			// For n = 4, index 11 is top edge 3, from vertex 3 wrapping to 0; indices of 3n or
			// more fail in List.get.
			points[0].set(topstops.get(index - 2 * n));
			points[1].set(topstops.get((index - 2 * n + 1) % n));
		}
		
		// World transform, as in getVertex.
		if (!untransformed)
		{
			Matrix4 d = this.getWorldTransform();
			d.transform(points[0]);
			d.transform(points[1]);
		}
		
		return points;
	}

	/**
	 * Returns copies of the corners of a face by face number: 0 for the bottom ring, n + 1 for the
	 * top ring, and 1 to n for side quads through getSideQuad. Returns null for non-volumetric
	 * shapes, unbuilt rings, or numbers outside 0 to n + 1.
	 */
	@Override
	public List<Vertex> getFaceVertices(int faceIndex, boolean untransformed)
	{
		if (!this.volumetric)
		{
			return null;
		}
		
		if (this.bottomVertices == null || this.bottomVertices.size() < 3)
		{
			return null;
		}
		if (this.topVertices == null || this.topVertices.size() < 3)
		{
			return null;
		}
		
		int n = this.bottomVertices.size();
		
		if (faceIndex < 0 || faceIndex > n + 1)
		{
			return null;
		}
		
		Matrix4 trans = this.getModelTransform();
		
		// Caps return every ring vertex in stored order.
		if (faceIndex == 0 || faceIndex == n + 1)
		{
			// bottom or top
			
			List<Vertex> points = (faceIndex == 0
					? this.bottomVertices
					: this.topVertices);
			
			List<Vertex> quad = new ArrayList<>();
			for (Vertex q : points)
			{
				// Each cap vertex is copied before any transform.
				Vertex p = new Vertex(q);
				
				if (!untransformed)
				{
					trans.transform(p);
				}
				
				quad.add(p);
			}
			
			return quad;
		}
		
		// side quad
		
		return this.getSideQuad(faceIndex - 1, untransformed);
	}

	/**
	 * Draws the editing overlay in 2D: vertex handles for both rings, guide lines, and the
	 * hotspot, then the base overlay. Unbuilt rings fall back to base-class painting.
	 */
	@Override
	public void paint(Query query, Graphics2D g2d)
	{
        if (CollectionUtil.isEmpty(this.bottomVertices) || CollectionUtil.isEmpty(this.topVertices))
        {
            super.paint(query, g2d);
			return;
		}

		ActiveManager activeManager = ActiveManager.getInstance();
		
		// Active shapes fill their handles with the shape colour and outline them in the
		// selected-vertex colour; inactive ones use white with a dark grey border.
		boolean active = this.isActiveIn(query.getViewName(), false, true);
		
		Color vertexDrawColour = Query.resolveColor(ColorRole.SELECTED_VERTEX, "", this.getColor(), null, query);
		
		Color vertexBorderColour = Color.DARK_GRAY;
		Color vertexFillColour = Color.WHITE;
		
		if (active)
		{
			vertexFillColour = this.getColor();
			vertexBorderColour = vertexDrawColour;
		}
		
        // Compared with i for bottom handles and with i + n for top handles.
        int selectedVertexIndex = this.getHotspotIndex();
		
		// Loops below read both the projected bottom and top lists with this count.
		int n = this.bottomVertices.size();		// bottom face point count assumed to be equal to top face point count

        new Vector32();
        new Vector32();
        
        OverlayRenderer overlay = OverlayRenderer.getInstance();
        
        // Handles and guides are drawn only while editing with more than one point.
        if (this.isEditing() && this.getNumPoints() > 1)
        {
			// In two-point mode no vertex handles are drawn.
			if (!overlay.twoPointMode)
			{
				// face points

				for (int i = 0; i < n; i++)
				{
					Vector32 bottomPoint = this.bottomPoints.get(i);
					
					// The selected vertex gets the large 12-pixel handle; the others get 6.
					if (i != selectedVertexIndex)
					{
						IconLoader2.drawPoint(bottomPoint, 6, query, g2d, vertexFillColour, vertexBorderColour, true, true, AppearanceCache.SMALL_POINT);
					}
					else
					{
						IconLoader2.drawPoint(bottomPoint, 12, query, g2d, vertexFillColour, vertexBorderColour, true, true, AppearanceCache.LARGE_POINT);
					}
				}
					
				for (int i = 0; i < n; i++)
				{
					Vector32 topPoint = this.topPoints.get(i);
					
					// Top handles use global indices n + i.
					if (i + n != selectedVertexIndex)
					{
						IconLoader2.drawPoint(topPoint, 6, query, g2d, vertexFillColour, vertexBorderColour, true, true, AppearanceCache.SMALL_POINT);
					}
					else
					{
						IconLoader2.drawPoint(topPoint, 12, query, g2d, vertexFillColour, vertexBorderColour, true, true, AppearanceCache.LARGE_POINT);
					}
				}
			}
			
        	// Rectangular guides need exactly four corners.
        	if (this.rectangular)
        	{
        		if (n == 4)
        		{
        			// The cursor decides which corner's guides are shown.
        			Vector32 cursorLocation = query.getCursorLocation(null);
        			
        			// bottom corner nearest to the cursor
        			
        			int nearestIndex = -1;
        			double nearestDistance = Double.POSITIVE_INFINITY;
        			// Nearest projected bottom corner to the cursor.
        			for (int i = 0; i < n; i++)
        			{
        				double d = Bounds.distanceBetween(cursorLocation, this.bottomPoints.get(i));
        				if (d < nearestDistance)
        				{
        					nearestDistance = d;
        					nearestIndex = i;
        				}
        			}
        			
        			Vector32 p0 = this.bottomPoints.get(nearestIndex);
        			
        			// Lines to the two neighbours of that corner: (i + 1) % 4 and (i + 3) % 4, so
        			// corner 0 gets lines to 1 and 3.
        			IconLoader2.drawLine(p0, this.bottomPoints.get((nearestIndex + 1) % n), 0.01, Color.white, query, g2d);
        			IconLoader2.drawLine(p0, this.bottomPoints.get((nearestIndex + 3) % n), 0.01, Color.white, query, g2d);
        			
        			// top corner nearest to the cursor
        			
        			int nearestTopIndex = -1;
        			double nearestTopDistance = Double.POSITIVE_INFINITY;
        			for (int i = 0; i < n; i++)
        			{
        				double d = Bounds.distanceBetween(cursorLocation, this.topPoints.get(i));
        				if (d < nearestTopDistance)
        				{
        					nearestTopDistance = d;
        					nearestTopIndex = i;
        				}
        			}

        			// The vertical line at the nearest top corner is drawn in cyan.
        			if (nearestTopIndex != -1)
        			{
        				// colour the interconnecting line
        				
        				IconLoader2.drawLine(this.bottomPoints.get(nearestTopIndex), this.topPoints.get(nearestTopIndex),
        						0.01, Color.cyan, query, g2d);
        			}
        		}
			}
        	else
        	{
				for (int i = 0; i < n - 1; i++)
				{
					IconLoader2.drawLine(this.bottomPoints.get(i), this.topPoints.get((i + 1) % n), 0.01, Color.white, query, g2d);
				}
				
				if (this.closedOutline)
				{
					IconLoader2.drawLine(this.bottomPoints.get(n - 1), this.bottomPoints.get(0), 0.01, Color.white, query, g2d);
				}
        	}
			
			// The hotspot is drawn last, over the handles.
			if (this.getHotspotIndex() != -1)
			{
				IconLoader2.drawHotspot(this.getPoint(this.getHotspotIndex()), null, activeManager.getHotspotStyle(), this.getRoleColor(ColorRole.SELECTED), query, g2d);
			}
		}

		// Called on every path that reaches here, editing or not.
		super.paintOverlay(query, g2d);
	}
	
	@Override
	public int getHandleType()
    {
    	if (!this.volumetric)
    	{
    		return -1;
    	}
    	if (!this.rectangular)
    	{
    		return 11;
    	}
    	
    	return 2;
    }
    
    /**
     * Returns the manipulator frame: null when not volumetric, the world transform for a general
     * polygon, or, for a rectangle, a frame aligned with the base plane and centred on the bounds.
     */
    @Override
    public Matrix4 getTransform()
    {
    	if (!this.volumetric)
    	{
    		return null;
    	}
    	if (!this.rectangular)
    	{
        	return this.getWorldTransform();
    	}
    	
        // The base plane supplies the orientation, and the bounds centre replaces its position.
        Camera transform = new Camera();
        
        Vector32 centre = this.getBounds().getCenter();
        if (centre == null)
        {
            return null;
        }
        
        // Copies the base plane, so changing the frame does not move it.
        transform.copyFrom(this.basePlane);
        transform.setPosition((Tuple3d) centre);
        
        return transform.getMatrix();
    }
	
	@Override
	public List<String> getDescription()
	{
		if (!this.volumetric)
		{
			return null;
		}
		
		List<String> desc = new ArrayList<>();
		
		// Rectangles report length, width and scaled height each multiplied by 1000, for example
		// 1.2 giving 1200, formatted with the US locale.
		if (this.rectangular)
		{
			// length x width x height in mm
			
			double length = this.getLength(false) * 1000.0F;
			double width = this.getWidth(false) * 1000.0F;
			double height = this.getHeight(false) * 1000.0F;
			
			String s = strings[3] + String.format(Locale.US, strings[8], length) + strings[39]
					+ String.format(Locale.US, strings[83], width) + strings[18]
					+ String.format(Locale.US, strings[83], height);
			
			desc.add(s);
		}
		else
		{
			// Other shapes use the component's description, or an empty list when there is no
			// component.
			Component2 component = this.getComponent(false);
			if (component != null)
			{
				desc = component.getDescription();
			}
		}
		
		return desc;
	}
	
	/**
	 * Writes the base class data, then a true flag and the stored unscaled height. load reads back
	 * the same fields in the same order.
	 */
	@Override
	public void save(@NonNull DataWriter wd)
	{
		super.save(wd);
		
		try
		{
			// The flag lets load tell whether a height follows.
			wd.getStream().writeBoolean(true);
			
			// instance data 
			
			wd.getStream().writeFloat(this.height);
		}
		catch (Exception ex)
		{
			Log.logger.error(Log.format(ex));
		}
    }
	
	/**
	 * Reads the base class data, then the height flag and value, and rebuilds geometry. It returns
	 * false after logging when reading fails.
	 */
	@Override
	public boolean load(DataInputStream dis, String offset, String delimiter)
	{
		super.load(dis, offset, delimiter);
		
		try
		{
			// instance data 
			
			this.height = 0.0f;
			
			// When the flag is false the height stays 0 and updateGeometry raises it to EPSILON
			// divided by the scale.
			boolean hasHeight = dis.readBoolean();
			
			if (hasHeight)
			{
				this.height = dis.readFloat();
			}
			
	    	// Reset before the rebuild, as in loadProperties.
	    	this.resetState();
	    	
			this.updateGeometry();
			
			return true;
		}
		catch (Exception ex)
		{
			// Read failures are logged only at debug level.
			Log.logger.debug(Log.format(ex));
		}
		
		return false;
	}
	
	/**
	 * Builds an export mesh from the untransformed rings. Vertices 0 to n - 1 are the bottom and n
	 * to 2n - 1 the top; the model transform is attached instead of applied. One group holds n
	 * side quads, then the top and then the bottom face.
	 */
	@Override
	public Mesh buildMesh(boolean textured, boolean identifyFaces, double meshTolerance, int resolution,
		double baseDeflection, boolean addNormals, boolean addParameters)
	{
		// Rings of fewer than three vertices, or no base plane, give no mesh.
		List<Vertex> prismBottoms = this.bottomVertices;		// untransformed
		List<Vertex> prismTops = this.topVertices;
		
		if (prismBottoms == null || prismBottoms.size() < 3)
		{
			return null;
		}
		if (prismTops == null || prismTops.size() < 3)
		{
			return null;
		}
		if (this.basePlane == null)
		{
			return null;
		}
		
    	// An empty name is used when the shape has no material.
    	String texFilename = (this.getMaterial() != null ? this.getMaterial().getName() : "");
    	List<String> materialStrings = Settings2.getMaterialNames();
		
		int n = prismBottoms.size();

		Mesh mesh = new Mesh(null);
		
		// map 1-1 bottom and top points to mesh vertices
		
		mesh.vertices = new Vector32[2 * n];

		// Threaded through addTexturedFace, which returns the next running index.
		int qty = 0;		// running index passed through the textured faces
		
		if (textured)
		{
			// Room for one coordinate per vertex plus four per side quad.
			mesh.texCoords = new TexCoord2f[2 * n + n * 4];	// 4 points per quad
		}
		
		Matrix4 trans = this.getModelTransform();
		
		// Vertices stay in local space; the mesh carries the transform separately.
		mesh.setTransform(new Matrix3(trans));
		
		// Vertex i is bottom i and vertex n + i is its top partner.
		for (int i = 0; i < n; i++)
		{
			mesh.vertices[i] = new Vector32((Tuple3f) prismBottoms.get(i));
			mesh.vertices[n + i] = new Vector32((Tuple3f) prismTops.get(i));
		}

		List<Vertex> quadPoints;
		
		for (int i = 0; i < n; i++)
		{
			quadPoints = new ArrayList<>();
			quadPoints.add(prismBottoms.get(i));
			quadPoints.add(prismBottoms.get((i + 1) % n));
			quadPoints.add(prismTops.get((i + 1) % n));
			quadPoints.add(prismTops.get(i));
		}

		// vertex references for the faces
		
		mesh.groups = new ArrayList<>();
		
		// A single unnamed group for every face.
		TextGroup face0 = new TextGroup("");
		mesh.groups.add(face0);
		
		// side faces
		
		for (int i = n - 1; i >= 0; i--)	// reverse order
		{
			// Sides go from the last index down. For n = 3 they are [2, 0, 3, 5], [1, 2, 5, 4] and
			// [0, 1, 4, 3].
			FaceIndices curtainFace = new FaceIndices();
			face0.add(curtainFace);
			
			curtainFace.add(i);
			curtainFace.add((i + 1) % n);
			curtainFace.add(n + (i + 1) % n);
			curtainFace.add(n + i);
		}

		// prism top face
		
		FaceIndices topFace = new FaceIndices();
		// The top face lists n to 2n - 1 in ring order, for n = 3 that is [3, 4, 5].
		face0.add(topFace);

		for (int i = 0; i < n; i++)
		{
			topFace.add(n + i);
		}
		
		// prism bottom face
		
		FaceIndices bottomFace = new FaceIndices();
		// The bottom face lists the ring backwards, for n = 3 that is [2, 1, 0], so it winds
		// opposite to the top.
		face0.add(bottomFace);

		for (int i = 0; i < n; i++)
		{
			bottomFace.add(n - 1 - i);
		}

		// Textured faces are added only when faces are to be identified.
		if (identifyFaces)
		{
			for (Object item : face0.faces)
			{
				FaceIndices face = (FaceIndices) item;
				// Each face gets a surface name that includes a new id from Log.nextId.
				String texSurName = strings[51] + String.valueOf(Log.nextId());
					
				// Each call returns the running index passed to the next face.
				qty = mesh.addTexturedFace(face, this.getView(), texFilename, texSurName, qty, materialStrings, 
						identifyFaces, meshTolerance, baseDeflection, resolution, false, null);
			}
		}
		
		// Called once after every face is added.
		mesh.finish();
		
		return mesh;
	}
	
	@Override
	public boolean isSolid()
	{
		return true;
	}
	
	@Override
	public boolean isPickable()
	{
		return true;
	}
	
	@Override
	public boolean supportsTransform()
	{
		return true;
	}
	
	/**
	 * Size from the vertex count: 1 + 2 * (17 + 7n) + 45n, so 4 vertices give 271; an unbuilt ring
	 * gives 0.
	 */
	@Override
	public int getDataSize()
	{
		List<Vertex> vertices = this.bottomVertices;
		if (CollectionUtil.isEmpty(vertices))
		{
			return 0;
		}
		
		int n = vertices.size();
		
		int total = 1 + 2 * (17 + 7 * n) + n * 45;
		
		return total;
	}
	
	/**
	 * Writes the absolute height, the bottom ring, the top ring and n untransformed side quads, in
	 * that order. It returns false without writing when the bottom ring fails the VertexList
	 * check.
	 */
	@Override
	public boolean writeBinary(ByteBuffer buf)
	{
		List<Vertex> vertices = this.bottomVertices;
		
		int n = vertices.size();
		
		// The check runs before anything is put into the buffer.
		if (!new VertexList(vertices, false).isValid())
		{
			return false;
		}
		
		// Height is written as a positive unscaled float.
		buf.putFloat(Math.abs(this.height));
		
		// bottom
		
		VertexList.write(buf, vertices);

		// top
		
		VertexList.write(buf, this.topVertices);

		// side faces
		
		for (int i = 0; i < n; i++)
		{
			// Side quads come in the reversed corner order of getSideQuad.
			List<Vertex> points = this.getSideQuad(i, true);
			VertexList.write(buf, points);
		}
		
		return true;
	}
	
	/**
	 * Help text: the lines from getHelpLines, then further table entries and blank lines, joined
	 * with newlines.
	 */
	public static String getHelpText()
	{
		List<String> lines = new ArrayList<>();
		lines.addAll(getHelpLines());
		lines.add(strings[119]);
		lines.add("");
		lines.add(strings[57]);
		lines.add(strings[122]);
		lines.add(strings[59]);
		lines.add(strings[87]);
		lines.add(strings[123]);
		lines.add(strings[113]);
		lines.add(strings[128]);
		lines.add(strings[1]);
		lines.add("");
		lines.add("");
		lines.add("");
		return String.join("\n", lines);
	}
	
	/**
	 * Lines read from the shared text table; the empty strings add blank lines.
	 */
	public static List<String> getHelpLines()
	{
		List<String> lines = new ArrayList<>();

		lines.add(strings[7]);
		lines.add("");
		lines.add(strings[41]);
		lines.add(strings[78]);
		lines.add(strings[132]);
		lines.add(strings[77]);
        lines.add(strings[26]);
        lines.add(strings[79]);
        lines.add(strings[68]);
        lines.add(strings[147]);
        lines.add(strings[148]);
        lines.add(strings[60]);
        lines.add(strings[95]);
		lines.add(strings[53]);
		lines.add(strings[62]);
		lines.add(strings[141]);
		lines.add(strings[106]);
		lines.add(strings[10]);
		lines.add(strings[133]);
		lines.add(strings[135]);
		lines.add(strings[121]);
		lines.add(strings[63]);
		lines.add(strings[22]);
		lines.add(strings[73]);
		lines.add(strings[66]);
		lines.add(strings[101]);
		lines.add(strings[90]);
		lines.add(strings[56]);
		lines.add(strings[59]);
		lines.add(strings[131]);
		lines.add(strings[69]);
		lines.add(strings[104]);
		lines.add(strings[93]);
		lines.add(strings[100]);
		lines.add(strings[5]);
		lines.add(strings[27]);
		lines.add(strings[64]);
		lines.add(strings[23]);
		lines.add(strings[47]);
		lines.add(strings[129]);
		lines.add(strings[126]);
		lines.add(strings[76]);
		lines.add(strings[116]);
		lines.add(strings[111]);
		lines.add(strings[15]);
		lines.add(strings[107]);
		lines.add(strings[43]);
		lines.add(strings[11]);
		lines.add(strings[85]);
		lines.add(strings[61]);
		lines.add(strings[30]);
		lines.add(strings[28]);
		lines.add(strings[65]);
		lines.add(strings[112]);
		lines.add(strings[17]);
		lines.add(strings[45]);
		lines.add(strings[137]);
		lines.add(strings[97]);
		lines.add(strings[72]);
		lines.add(strings[103]);
		lines.add(strings[37]);
		lines.add(strings[96]);
		lines.add(strings[25]);
		lines.add(strings[125]);
		lines.add(strings[21]);
		lines.add(strings[115]);
		lines.add(strings[92]);
		lines.add(strings[130]);
		lines.add(strings[21]);
		lines.add(strings[40]);
		lines.add("");
		
		return lines;
	}
	
	/**
	 * Example lines read from the same text table.
	 */
	public static List<String> getExampleLines()
	{
		List<String> lines = new ArrayList<>();
		
		lines.add(strings[24]);
		lines.add("");
		lines.add(strings[52]);
		lines.add(strings[0]);
		lines.add(strings[139]);
		lines.add(strings[34]);
		lines.add(strings[91]);
		lines.add(strings[46]);
		lines.add(strings[55]);
		lines.add(strings[31]);
		lines.add(strings[58]);
		lines.add(strings[80]);
		lines.add(strings[36]);
		lines.add(strings[89]);
		lines.add(strings[82]);
		lines.add(strings[35]);
		lines.add(strings[50]);
		lines.add(strings[12]);
		lines.add(strings[94]);
		lines.add(strings[92]);
		lines.add(strings[44]);
		lines.add(strings[71]);
		lines.add(strings[124]);
		lines.add(strings[125]);
		lines.add(strings[21]);
		lines.add(strings[84]);
		lines.add(strings[149]);
		lines.add(strings[16]);
		lines.add(strings[92]);
		lines.add(strings[146]);
		lines.add(strings[98]);
		lines.add(strings[71]);
		lines.add(strings[75]);
		lines.add(strings[140]);
		lines.add(strings[127]);
		lines.add(strings[136]);
		lines.add(strings[125]);
		lines.add(strings[105]);
		lines.add(strings[144]);
		lines.add(strings[21]);
		lines.add(strings[81]);
		lines.add("");
		
		return lines;
	}
	
    /**
     * Footprint in the x-z plane: every bottom and top vertex is moved to world space, its y
     * dropped, and the hull of all 2n points is returned.
     */
    @Override
    public List<Axis2> getOutline2D()
    {
        List<Axis2> polygon = new ArrayList<>();
        
        Matrix4 trans = this.getWorldTransform();
        
        for (Vertex p0 : this.bottomVertices)
        {
        	Vertex p = new Vertex(p0);
        	trans.transform(p);
        	// Only x and z are kept, so height along y does not affect the outline.
        	polygon.add(new Axis2(p.x, p.z));
        }
        
        for (Vertex p0 : this.topVertices)
        {
        	Vertex p = new Vertex(p0);
        	trans.transform(p);
        	polygon.add(new Axis2(p.x, p.z));
        }
        
        // The hull replaces the list of 2n points.
        polygon = PointUtils.hull(polygon);

        return polygon;
    }

	/**
	 * Returns the stored matrix itself, so changing it changes this shape.
	 */
	@Override
	public Matrix4 getLocalTransform()
	{
        return this.localTransform;
	}
	
	/**
	 * Sets the local transform, keeps its inverse in step, and applies local multiplied by base as
	 * the shape's transform.
	 */
	@Override
	public void setTransform(Matrix4 transform)
	{
		// Needs the matrices created by updateGeometry's computeTransforms.
		this.localTransform.set(transform);
		this.inverseLocalTransform.set(this.localTransform);
		this.inverseLocalTransform.invert();

		// The local matrix is copied first so mul does not change the stored local transform.
		Matrix4 combined = new Matrix4(this.localTransform);
		combined.mul(this.baseTransform);
		
		this.applyTransform(combined);
	}
	
	@Override
	public boolean isHollow()
	{
		return false;
	}

	/**
	 * Shared text table: keys, separators, log messages, format patterns and help lines throughout
	 * this class are read from it by index.
	 */
	private static final String[] strings;
	
	/**
	 * Runs once when the class loads and assigns strings before any method can read it.
	 */
	static
	{
		String[] decoded = new String[152];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0010';
		int offset = -1;
		outer: while (true)
		{
			int key = 100;
			offset++;
			if (offset + chunkLength > data.length()) { strings = decoded; break; }
			String chunk = data.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true)
			{
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = key;
				int ready;
				if (charCount <= 1)
				{
					ready = 0;
				}
				else
				{
					ready = 1;
				}
				while (true)
				{
					if (ready != 0)
					{
						if (limit <= position)
						{
							String value = new String(buffer).intern();
							switch (currentPass)
							{
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength)
								{
									chunkLength = data.charAt(offset);
									break;
								}
								strings = decoded;
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < dataLength)
								{
									chunkLength = data.charAt(offset);
									continue outer;
								}
								data = "";
								dataLength = "".length();
								chunkLength = '\u0012';
								offset = -1;
								break;
							}
							key = 64;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							pass = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int currentMask = mask;
					char[] target = buffer;
					int at = position;
					while (true)
					{
						char original = target[at];
						int salt;
						switch (position % 7)
						{
						case 0:
							salt = 95;
							break;
						case 1:
							salt = 111;
							break;
						case 2:
							salt = 64;
							break;
						case 3:
							salt = 76;
							break;
						case 4:
							salt = 72;
							break;
						case 5:
							salt = 86;
							break;
						default:
							salt = 83;
							break;
						}
						target[at] = (char) (original ^ (currentMask ^ salt));
						position++;
						if (mask != 0)
						{
							ready = 1;
							break;
						}
						currentMask = mask;
						target = buffer;
						at = mask;
					}
				}
			}
		}
	}
}
