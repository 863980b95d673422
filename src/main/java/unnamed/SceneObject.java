package unnamed;

import geometry.Coordinate;
import geometry.Coordinate3;
import geometry.FloatVector;
import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Quaternion;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import annotations.Localized;
import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.Point;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.swing.ImageIcon;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Transform3D;

/**
 * An object in the 3d scene.
 */
public abstract class SceneObject extends EventSource2 implements EventSource, SceneElement, Body
{
	protected Selection selection = new Selection();
	private boolean selected = false;

	protected Date lastModified;

	protected Date creationDate;

	@NonNull
	protected List<Item2> pages = new ArrayList<>();

	private static int globalFlag;

	private static final String[] encodedStrings;

	protected SceneObject()
	{
		super(null);
	}

	@Override
	@Nullable2
	public Project getProject()
	{
		return project;
	}

	@Override
	public final ControlMode[] getTypes()
	{
		AppContext3 a = AppContext3.getInstance();
		if(a != null && a.isAlternativeMode())
			return getAltHandles();
		else
			return getDefaultHandles();
	}

	protected ControlMode[] getDefaultHandles()
	{
		return EditTool.allTypes;
	}

	protected ControlMode[] getAltHandles()
	{
		return EditTool.noTypes;
	}

	@Override
	public void dispatch(Event2 event)
	{
		EventSource.super.dispatch(event);
	}

	@Override
	public abstract boolean isPickedIn(@Nullable2 Viewer viewer);

	public boolean isEditable()
	{
		return true;
	}

	/**
	 * Creates a new parameter object for a specific job and puts the given elements in.
	 */
	public Attributes2 createJob(ControlMode dragType, MouseEvent2 mouseEvent)
	{
		Attributes2 ps = new Attributes2();
		ps.setOwner(getOwner());
		ps.setDragType(dragType);
		ps.setMouseEvent(mouseEvent);
		return ps;
	}

	public Attributes2 createDefaultJob()
	{
		return createJob(null, (MouseEvent2) null);
	}

	public abstract void rebuild();

	/**
	 * Gets a size factor derived from the distance between the center and a corner of the bounds.
	 */
	public float getScaleFactor()
	{
		final BoundingBox bb = getBounds();
		if(!BoundingBox.isValid(bb))
			return 0.0f;

		return 2.2f * (float) Bounds.distance((Coordinate) bb.getCenter(), (Coordinate) bb.getCorner(0, false));
	}

	public Vector32 getBoundsTransform()
	{
		final Project project = getProject();
		final Vector32 transform = getPosition().toPoint();
		if(project != null && project.isGeoReferenced())
		{
			final Matrix3 geoTransform = project.getGeoTransform(false);
			geoTransform.transform(transform);
		}
		return transform;
	}

	/** checks whether the object is pickable with the given ControlMode */
	public boolean isPickableWith(final ControlMode dragType, int function)
	{
		return true;
	}

	/** detects whether the object is pickable */
	public boolean isPickable()
	{
		return true;
	}

	/**
	 * Checks if the object is visible for the given viewer's active map item.
	 */
	public boolean isVisibleIn(@Nullable2 Viewer detector)
	{
		if(detector == null)
			return true;
		return matchesMapItem(detector.getActiveItem());
	}

	/**
	 * Checks if the object is explicitly visible, considering the viewer's filter.
	 */
	public boolean isExplicitlyVisibleIn(@Nullable2 Viewer detector)
	{
		if(detector == null) return false;

		if(!detector.getSettings().accepts(this)) // filter
			return false;

		if(!checkVisibility(detector, true, true))
			return false;

		return true;
	}

	public boolean checkVisibility(Viewer detector, boolean checkParents, boolean checkFileSelection)
	{
		if(checkFileSelection && isLocked()) return false;

		final OptionParser parser = detector != null ? detector.getSettings().getOptionParser() : null;
		final ImageItem activeMapItem = parser != null ? parser.getMapItem() : null;
		if(!matchesMapItem(activeMapItem))
			return false;

		if(checkParents)
		{
			Hit sel = getSelectionMode();
			if(sel != null && sel.space == HitSpace.OVERLAY)
				return true;
		}
		return isVisibleIn(detector);
	}

	@Override
	public abstract boolean isShown();

	/**
	 * The tolerance this object uses when filtering.
	 */
	public double getTolerance()
	{
		return 0.1;
	}

	@Override
	public abstract boolean isHighlighted();

	@Override
	public abstract void setHighlighted(boolean selected);

	@Override
	public abstract void redraw();

	@Override
	public abstract boolean render(RenderContext rc);

	@Override
	public abstract boolean ignoresParentVisibility();

	/**
	 * Checks if this object matches the given image item.
	 */
	@Override
	public abstract boolean matchesMapItem(ImageItem mi);

	@Override
	public abstract int pickVertex(int s, int t, Query query, Vector32 mirror, double startOffset);

	@Override
	public abstract int pickEdge(int s, int t, Query query, Vector32 mirror, double startOffset);

	@Override
	public abstract int pickFace(int s, int t, Query query, Vector32 mirror, double startOffset);

	@Override
	public abstract int pickDetail(int s, int t, OptionParser parser, Query query, Vector32 mirror, Vector3 necessaryOffset, double startOffset);

	@Override
	public abstract int getPickMode();

	@Override
	public abstract Coordinate3 getPickedCoordinate(int pIndex, Query query);

	@Override
	public abstract int getCanvasIndex(Canvas3D canvas3d);

	@Override
	public abstract boolean isPickedOnFloor(int floorOffset, int colorIndex, Query query);

	/** get view direction */
	public Camera getViewDirection()
	{
		Matrix4 r = copyRotationMatrix();
		r.setScale(1.0f);
		return new Camera(r);
	}

	/**
	 * Rotates the object by the rotation stored in the attributes, combined with the given matrix.
	 */
	public void rotateBy(Attributes2 attributes, Matrix3 active)
	{
		Matrix4 r2 = attributes != null ? (Matrix4) attributes.get(encodedStrings[20]) : null;
		if(r2 == null) return;

		Matrix3 r = new Matrix3(active);
		r.mul(new Matrix3(r2));
		setPropertyValue(ObjectProperty.MATRIX, r, false);
	}

	public boolean handlesQuery(Query query)
	{
		return false;
	}

	/**
	 * Hook for actions that should be performed at the beginning of a dragging operation.
	 */
	@Override
	public void onDragStart(ControlMode handleType, PropertyMap startOffset)
	{
	}

	public boolean isInside(final double x, final double y, final double z, final Session2 session)
	{
		return containsPoint(x, y, z, Settings2.getInstance().getTransform(session, getProject()));
	}

	public boolean touches(final double x, final double y, final double z, final Session2 session)
	{
		return touchesPoint(x, y, z, Settings2.getInstance().getTransform(session, getProject()));
	}

	public boolean isInside(final Vector32 coordinate, final Session2 session)
	{
		return containsPoint(coordinate, Settings2.getInstance().getTransform(session, getProject()));
	}

	/**
	 * Determines if a bounding box intersects the objects' shape.
	 */
	public boolean intersects(BoundingBox size, Session2 session)
	{
		return intersectsBox(size, Settings2.getInstance().getTransform(session, getProject()));
	}

	public double getOutlineDistance(final Vector32 coordinate, final Session2 session)
	{
		return outlineDistance(coordinate, Settings2.getInstance().getTransform(session, getProject()));
	}

	/**
	 * Returns the distance to the given coordinate.
	 */
	public double getDistance(final Vector32 coordinate, final Session2 session)
	{
		return distance(coordinate, Settings2.getInstance().getTransform(session, getProject()));
	}

	public double getPointDistance(final double x, final double y, final double z, final Session2 session)
	{
		return pointDistance(x, y, z, Settings2.getInstance().getTransform(session, getProject()));
	}

	public double getNearestDistance(final Vector32 coordinate, final Session2 session)
	{
		return distance(coordinate, Settings2.getInstance().getTransform(session, getProject()));
	}

	public double getDistance(final double x, final double y, final double z, final Session2 session)
	{
		return distance(x, y, z, Settings2.getInstance().getTransform(session, getProject()));
	}

	public boolean touches(final BoundingBox size, final Session2 session)
	{
		return touchesBox(size, Settings2.getInstance().getTransform(session, getProject()));
	}

	public boolean overlaps(BoundingBox bbox, Session2 session)
	{
		return overlapsBox(bbox, Settings2.getInstance().getTransform(session, getProject()));
	}

	public Handle getHandle(final BoundingBox size, final Session2 session)
	{
		return findHandle(size, Settings2.getInstance().getTransform(session, getProject()));
	}

	public Handle getInnerHandle(final BoundingBox size, final Session2 session)
	{
		return findInnerHandle(size, Settings2.getInstance().getTransform(session, getProject()));
	}

	public boolean getSelected()
	{
		return selected;
	}

	public void setSelected(boolean s)
	{
		selected = s;
	}

	@Override
	public abstract void createSelectionMarker();

	public Selection getSelection()
	{
		return selection;
	}

	/**
	 * Selects the vertex with the given index.
	 *
	 * @param newSelection whether to notify about the changed vertex index
	 */
	public void selectVertex(final int index, boolean newSelection)
	{
		if(!selectIndex(index))
			return;

		if(newSelection)
		{
			notifyChange(ChangeKind.SELECTED_VERTEX_INDEX_MODIFIED, false);
		}
	}

	/**
	 * Takes over the given selection.
	 */
	public void setSelection(Selection selection)
	{
		this.selection.set(selection);
		applySelection(this.selection.getPrimary(), this.selection.getSecondary());
		selectVertex(this.selection.getVertexIndex(), true);
		selectCustom(selection.getCustomSelection(), false);
	}

	@Override
	public abstract void showSelection(int selectedIndex, Canvas3D canvas3D);

	@Override
	public abstract boolean selectIndex(int index);

	/**
	 * Sets a custom selected object represented by this object.
	 */
	public void selectCustom(Object selected, boolean newSelection)
	{
	}

	public boolean hasSelection()
	{
		return selection.hasSelection();
	}

	public boolean hasEdgeSelection()
	{
		return selection.hasEdgeSelection();
	}

	public boolean hasFaceSelection()
	{
		return selection.hasFaceSelection();
	}

	public Hit getSelectionMode()
	{
		return selection.getHit();
	}

	public boolean updateModificationDate(Date newEditDate)
	{
		if(newEditDate != null && (lastModified == null || newEditDate.after(lastModified)))
		{
			lastModified = newEditDate;
			return true;
		}
		return false;
	}

	@Override
	public boolean setCreationDate(Date newCreationDate)
	{
		this.creationDate = newCreationDate;
		return true;
	}

	@Override
	public Date getCreationDate()
	{
		return creationDate;
	}

	@Override
	@Localized
	public Date getModificationDate()
	{
		return lastModified != null ? lastModified : creationDate;
	}

	@Localized
	public String formatModificationDate(String format)
	{
		return DateUtils.formatWithPattern(getModificationDate(), format);
	}

	@Override
	public abstract boolean handleOverlay(OverlayRenderer manager, Query context);

	@Override
	public abstract void update(boolean bRedisplay);

	@Override
	public abstract boolean isDirty();

	/**
	 * Specifies what has been changed.
	 */
	public void notifyChange(@NonNull ChangeKind changed, boolean propagate)
	{
		notifyChange(changed, propagate, null);
	}

	@Override
	public abstract void notifyChange(ChangeKind changes, boolean recursion, Object newVal);

	public boolean handleMouse(boolean dragEnded, Query context, MouseEvent2 event, int x,
			int y, Vector32 offset, boolean dragging, boolean selected)
	{
		if(dragEnded)
		{
			ensureUpdated();
		}

		final OptionParser parser = context != null ? context.getOptionParser() : null;
		final ImageItem activeMapItem = parser != null ? parser.getMapItem() : null;
		final OverlayRenderer objectManager = OverlayRenderer.getInstance();
		final boolean handled = handleOverlay(objectManager, context);
		String action = "";
		final ControlMode dragType = objectManager != null ? objectManager.transformMode : ControlMode.DEFAULT;
		if(objectManager == null || !objectManager.isActive() || dragType == ControlMode.DEFAULT)
		{
			if(dragging || !handled)
			{
				//set mod date
				updateModificationDate(new Date());

				Hit sel = getSelectionMode();
				if(sel != null && sel.space == HitSpace.SCENE && sel.index != -1)
					switch(sel.type)
					{
						case VERTEX -> action = encodedStrings[27];
						case EDGE -> action = encodedStrings[3];
						case FACE -> action = encodedStrings[12];
						default -> { }
					}

				if(action.equals(""))
				{
					boolean wasSelected = getSelected();
					setSelected(selected);
					action = wasSelected ? encodedStrings[8] : encodedStrings[24];
				}
			}
		}
		else
		{
			switch(dragType)
			{
				case TRANSLATE:
					if(applyDrag(dragType, context))
						action = encodedStrings[17];
					break;
				case ROTATE:
					if(applyDrag(dragType, context))
						action = encodedStrings[13];
					break;
				default:
					break;
			}
		}

		if(!action.equals(""))
		{
			if(performAction(action, objectManager, context, event, x, y, offset, dragging, activeMapItem))
			{
				update(true);
			}

			if(action.equals(encodedStrings[38]) || action.equals(encodedStrings[10]))
			{
				notifyChange(ChangeKind.MATRIX_MODIFIED, true);
				return handled;
			}
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, true);
		}

		return handled;
	}

	/**
	 * Hook called when a drag has ended.
	 */
	public void ensureUpdated()
	{
	}

	public final boolean performAction(final String action, final OverlayRenderer objectManager, final Query query, final MouseEvent2 event, final int x,
			final int y, final Vector32 mouseOffset, final boolean isCurrent, final ImageItem activeMapItem)
	{
		beforeAction(action, objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);

		boolean handled = false;

		if(action.equals(encodedStrings[4]))
			handled = onClick(objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);
		else if(action.equals(encodedStrings[34]))
			handled = onSelectedDrag(objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);
		else if(action.equals(encodedStrings[11]))
			handled = onSelectedClick(objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);
		else if(action.equals(encodedStrings[35]))
			handled = onConnect(objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);
		else if(action.equals(encodedStrings[37]))
			handled = onReselect(objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);
		else
			DefaultActions.handle(this, action, query, event.button, event.modifiers, x, y);

		if(handled)
		{
			return afterAction(action, objectManager, query, event, x, y, mouseOffset, isCurrent, activeMapItem);
		}
		//no action was handled
		fireDimensionsChanged();
		return false;
	}

	/**
	 * Hook for actions that have to occur before the action is performed.
	 */
	public void beforeAction(String type, OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 mouseOffset, boolean isCurrent, ImageItem activeMapItem)
	{
	}

	/**
	 * Hook called after an action was handled; its result is the result of the action.
	 */
	public boolean afterAction(String type, OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 mouseOffset, boolean isCurrent, ImageItem activeMapItem)
	{
		return false;
	}

	public boolean onReselect(OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 offset, boolean isCurrent, ImageItem activeMapItem)
	{
		return false;
	}

	public boolean onConnect(OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 offset, boolean isCurrent, ImageItem activeMapItem)
	{
		return false;
	}

	public boolean onSelectedClick(OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 offset, boolean isCurrent, ImageItem activeMapItem)
	{
		return false;
	}

	public boolean onClick(OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 offset, boolean isCurrent, ImageItem activeMapItem)
	{
		return false;
	}

	public boolean onSelectedDrag(OverlayRenderer objectManager, Query query, MouseEvent2 event, int x, int y, Vector32 offset, boolean isCurrent, ImageItem activeMapItem)
	{
		return false;
	}

	@Override
	@Deprecated
	public abstract Vertex getVertex(int index, boolean world);

	public Vector32 getWorldVertex(int index)
	{
		return Session2.toWorld(getVertex(index, false), getProject());
	}

	public List<Vector32> getWorldVertices()
	{
		final int count = getVertexCount();
		if(count == 0)
			return null;

		final Matrix3 worldMatrix = getWorldMatrix();
		final List<Vector32> vertices = new ArrayList<>();
		for(int i = 0; i < count; i++)
		{
			final Vertex vertex = getVertex(i, true);
			if(vertex == null)
			{
				vertices.add(null);
				continue;
			}
			final Vector32 point = new Vector32(vertex);
			worldMatrix.transform(point);
			vertices.add(point);
		}
		return vertices;
	}

	public Matrix3 getWorldMatrix()
	{
		final Session2 session = getProject();
		return Angles.multiply(new Matrix3[]{session == null ? null : session.getGeoTransform(false), getLocalMatrix()});
	}

	public Matrix3 getInverseWorldMatrix()
	{
		final Session2 session = getProject();
		return Angles.multiply(new Matrix3[]{getInverseLocalMatrix(), session == null ? null : session.getInverseGeoTransform(false)});
	}

	public List<Vector32> toWorld(List<Vertex> vertices)
	{
		if(StringUtil.isEmpty((Collection) vertices))
			return null;

		final List<Vector32> result = new ArrayList<>();
		final Project project = getProject();
		for(Vertex vertex : vertices)
			result.add(Session2.toWorld(vertex, project));
		return result;
	}

	public static List<Vector32> transform(List<Vertex> vertices, Matrix3 matrix)
	{
		if(StringUtil.isEmpty((Collection) vertices))
			return null;

		final List<Vector32> result = new ArrayList<>();
		for(Vertex vertex : vertices)
		{
			final Vector32 point = vertex != null ? new Vector32(vertex) : null;
			if(point != null && matrix != null)
				matrix.transform(point);
			result.add(point);
		}
		return result;
	}

	@Override
	@Deprecated
	public abstract int getVertexCount();

	public Vertex[] getEdgeVertices(int index, boolean world)
	{
		return null;
	}

	public List<Vertex> getFaceVertices(int index, boolean world)
	{
		return null;
	}

	public Item2 getPivot(int index, PivotType type)
	{
		if(!supportsPivots())
			return null;

		switch(type)
		{
			case DEFAULT:
				return getDefaultPivot();
			case STRUCTURE:
				return getStructurePivot(index);
			case USER_DEFINED:
				return getUserPivot(index);
			default:
				return null;
		}
	}

	public Item2 getDefaultPivot()
	{
		return supportsPivots() ? Item2.createDefault() : null;
	}

	public Item2 getStructurePivot(int index)
	{
		return null;
	}

	public Item2 getUserPivot(int index)
	{
		return pages != null && index < pages.size() ? pages.get(index) : null;
	}

	/**
	 * Returns the pivot with the given overall index: default pivot first, then structure pivots, then user pivots.
	 */
	@Nullable2
	public Item2 getPivotAt(int index)
	{
		if(!supportsPivots())
			return null;

		if(index == 0)
			return getDefaultPivot();

		int structureIndex = index - 1;
		if(structureIndex < getStructurePivotCount())
			return getStructurePivot(structureIndex);

		int userIndex = structureIndex - getStructurePivotCount();
		if(userIndex < getUserPivotCount())
			return getUserPivot(userIndex);

		return null;
	}

	public Matrix3 computePivotMatrix(@NonNull Vector32 position, @NonNull Vector32 target, Session2 session, boolean alignToView, double scale)
	{
		final BoundingBox bb = getBounds();
		if(!BoundingBox.isValid(bb))
			return null;

		final Matrix3 scaling = Angles.createMatrix(null, scale);
		final Vector32 scaled = new Vector32(position);
		scaling.transform(scaled);
		Matrix3 orientation;
		if(alignToView)
		{
			orientation = ViewOrientation.getMatrix();
			final Vector32 rotated = Angles.transform(orientation, scaled);
			// keeps the scaled position in place under the view rotation
			orientation.setTranslation(new Vector3(scaled.x - rotated.x, scaled.y - rotated.y, scaled.z - rotated.z));
		}
		else
		{
			orientation = Angles.identity3();
		}
		final Vector3 offset = Bounds.difference(scaled, Session2.toLocal(target, session));
		final Matrix3 translation = Angles.identity3();
		translation.setTranslation(offset);
		return Angles.multiply(new Matrix3[]{translation, orientation, scaling});
	}

	public List<Item2> getPivots()
	{
		return IntStream.range(0, getPivotCount()).mapToObj(this::getPivotAt).map(Item2::copy).collect(Collectors.toList());
	}

	public int getPivotCount()
	{
		if(!supportsPivots())
			return 0;

		return getPivotCount(PivotType.DEFAULT) + getPivotCount(PivotType.STRUCTURE) + getPivotCount(PivotType.USER_DEFINED);
	}

	public int getStructurePivotCount()
	{
		return 0;
	}

	public int getUserPivotCount()
	{
		return pages != null ? pages.size() : 0;
	}

	public int getPivotCount(PivotType type)
	{
		if(!supportsPivots())
			return 0;

		switch(type)
		{
			case DEFAULT:
				return 1;
			case STRUCTURE:
				return getStructurePivotCount();
			case USER_DEFINED:
				return getUserPivotCount();
			default:
				return 0;
		}
	}

	public boolean supportsPivots()
	{
		return true;
	}

	public boolean isPivotLocked()
	{
		return false;
	}

	public void addUserPivot(Item2 pivot)
	{
		if(pages == null)
			pages = new ArrayList<>();

		if(!pages.contains(pivot))
			pages.add(pivot);

		pivot.setType(PivotType.USER_DEFINED);
	}

	public int toTypeIndex(int index, PivotType type)
	{
		if(index >= getPivotCount(type))
			return -1;

		int structureCount = getPivotCount(PivotType.STRUCTURE);
		switch(type)
		{
			case DEFAULT:
				return 0;
			case STRUCTURE:
				return index - 1;
			case USER_DEFINED:
				return index - 1 - structureCount;
			default:
				return -1;
		}
	}

	public void removeUserPivotsFrom(int index)
	{
		while(pages.size() > index)
			pages.remove(index);
	}

	public void removeUserPivot(int index)
	{
		final int typeIndex = toTypeIndex(index, PivotType.USER_DEFINED);
		final int active = getActivePivotIndex();
		if(active != -1)
		{
			if(typeIndex == active)
			{
				setActivePivotIndex(0);
				pages.remove(index);
				return;
			}
			if(typeIndex < active)
				setActivePivotIndex(active - 1);
		}
		pages.remove(index);
	}

	public Item2 getActivePivot()
	{
		return getPivotAt(getActivePivotIndex());
	}

	@NonNull
	public Vertex getActivePivotPosition()
	{
		Item2 pivot = getActivePivot();
		if(pivot == null)
			return new Vertex();

		return new Vertex(pivot.getPosition());
	}

	@Override
	public abstract int getActivePivotIndex();

	@NonNull
	public Vertex getRotationCenter()
	{
		Matrix4 pivotMatrix = getPivotMatrix();
		Vertex center = new Vertex();
		pivotMatrix.transform(center);
		return center;
	}

	@NonNull
	public boolean setPivotCenter(@Nullable2 Vertex center)
	{
		if(center == null)
			return false;

		Angles.inverse(getPivotMatrix()).transform(center);
		getRotationMatrix().transform(center);
		return moveTo(center, false);
	}

	private void rotatePivotTo(Vector3 angles)
	{
		Quaternion q = Angles.toQuaternion(angles);
		Matrix4 r = getPivotMatrix();
		r.setRotation(q);
		setPivotMatrix(r);
	}

	private void rotateTo(Vector3 angles)
	{
		Quaternion q = Angles.toQuaternion(angles);
		getRotationMatrix().setRotation(q);
		setRotationMatrix(getRotationMatrix());
	}

	public Vector3 getEulerAngles()
	{
		return Angles.toEulerAngles(getPivotMatrix());
	}

	@NonNull
	protected Matrix4 getPivotMatrix()
	{
		return Angles.multiply(new Matrix4[]{getRotationMatrix(), getPivotTranslation()});
	}

	@NonNull
	private Matrix4 getPivotTranslation()
	{
		Vertex pivot = getActivePivotPosition();
		Matrix4 r = Angles.identity4();
		r.setTranslation(pivot.toVector());
		return r;
	}

	@NonNull
	protected Matrix4 getInversePivotTranslation()
	{
		return Angles.inverse(getPivotTranslation());
	}

	protected void setPivotMatrix(Matrix4 r)
	{
		setRotationMatrix(Angles.multiply(new Matrix4[]{r, getInversePivotTranslation()}));
	}

	/**
	 * Returns the point the object is focused on: the selected vertex, edge or face if any,
	 * otherwise the active pivot or the center of the bounds.
	 */
	public Vertex getFocusPoint(boolean world)
	{
		final Matrix4 translation = getTranslationMatrix();
		final Matrix4 rotation = getRotationMatrix();
		final BoundingBox bb = getBounds();
		if(!BoundingBox.isValid(bb))
			return null;

		final Hit sel = getSelectionMode();
		final Item2 pivot = getActivePivot();
		Vertex center;
		if(pivot != null)
		{
			center = new Vertex(pivot.getPosition());
			if(!world && rotation != null)
				rotation.transform(center);
		}
		else
		{
			center = new Vertex(bb.getCenter());
			if(world && translation != null)
				translation.transform(center);
		}

		if(sel != null && sel.index != -1 && sel.space == HitSpace.SCENE)
		{
			switch(sel.type)
			{
				case VERTEX:
					return new Vertex(getVertex(sel.index, world));
				case EDGE:
				{
					final Vertex[] edge = getEdgeVertices(sel.index, world);
					if(edge != null)
						return Bounds.midpoint(edge[0], edge[1]);
					break;
				}
				case FACE:
					break;
				default:
					return center;
			}
			final List<Vertex> face = getFaceVertices(sel.index, world);
			if(face != null)
			{
				final Vector32 faceCenter = PointUtils.centroid(face);
				center = faceCenter != null ? new Vertex(faceCenter) : null;
				if(center != null)
					return center;
			}
		}
		return center;
	}

	public boolean isDraggedWithTool()
	{
		if(!isCurrent())
			return false;

		final OverlayRenderer objectManager = OverlayRenderer.getInstance();
		final ControlMode dragType = objectManager.transformMode;
		return objectManager.isActive() && dragType != ControlMode.DEFAULT;
	}

	/**
	 * Hook for actions that have to be executed at the end of processing the dragging event.
	 */
	public void finishDrag()
	{
		OverlayRenderer ma = OverlayRenderer.getInstance();
		PropertyMap map = ma != null ? ma.getEntryCache() : null;
		if(map != null)
			map.clear();

		Context.getInstance().refresh();
		rebuild();
		notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	@Override
	public Matrix4 copyRotationMatrix()
	{
		return new Matrix4(getRotationMatrix());
	}

	@Override
	public Matrix4 copyTranslationMatrix()
	{
		return new Matrix4(getTranslationMatrix());
	}

	@Override
	public abstract Matrix4 getRotationMatrix();

	@Override
	public abstract Matrix4 getTranslationMatrix();

	public Transform3D getHandleTransform()
	{
		final BoundingBox bb = getBounds();
		if(!BoundingBox.isValid(bb))
			return null;

		return getHandleTransform(bb.getCenter());
	}

	protected Transform3D getHandleTransform(final Vector32 objPosition)
	{
		Camera camera = getHandleCamera();
		if(camera == null)
			return null;

		Matrix4 r = getRotationMatrix();
		if(r == null)
			return null;

		BoundingBox bb = getViewBounds(camera);
		if(!BoundingBox.isValid(bb))
			return null;

		Vector32 min = bb.getMin();
		Vector32 max = bb.getMax();
		double dx = Math.max(max.x - min.x, Limits.MIN_EXTENT);
		double dy = Math.max(max.y - min.y, Limits.MIN_EXTENT);
		double dz = Math.max(max.z - min.z, Limits.MIN_EXTENT);

		Transform3D objTransform = new Transform3D();
		objTransform.set(r);
		if(objPosition != null)
			objTransform.setTranslation(new FloatVector((float) objPosition.x, (float) objPosition.y, (float) objPosition.z));

		objTransform.setScale(new Vector3(dx, dy, dz));
		return objTransform;
	}

	private Camera getHandleCamera()
	{
		Matrix4 r = getRotationMatrix();
		if(r == null)
			return null;

		BoundingBox localBounds = getLocalBounds();
		BoundingBox bb = getBounds();
		if(BoundingBox.isValid(localBounds) && BoundingBox.isValid(bb))
			return new Camera(r);

		return null;
	}

	@Override
	public void invalidate()
	{
	}

	public void setStyle(@NonNull PropertyType prop, boolean value)
	{
		setDefaultStyle(prop, false, value);
		applyStyle(prop, true, value);
	}

	/**
	 * Sets the default style of the given property.
	 */
	public void setDefaultStyle(@NonNull PropertyType prop, boolean on, boolean propagate)
	{
		final Filter xtFilter = getStyleFilter();
		if(xtFilter == null)
			return;

		final StyleHolder cm = xtFilter.getStyleHolder();
		if(cm == null)
			return;

		final Cursor2 style = cm.getCursor();
		if(style == null)
			return;

		style.setStyle(prop, on, propagate);
	}

	public abstract boolean isDrawnIn3D();

	public final void setDrawnIn3D(final boolean drawn, boolean propagate)
	{
		applyStyle(PropertyType.DRAWN_IN_3D, drawn, propagate);
	}

	public abstract boolean isDrawnInMap();

	public final void setDrawnInMap(final boolean drawn, boolean propagate)
	{
		applyStyle(PropertyType.DRAWN_IN_MAP, drawn, propagate);
	}

	public abstract boolean isDrawn();

	public final void setDrawn(final boolean drawn, boolean propagate)
	{
		applyStyle(PropertyType.DRAWN, drawn, propagate);
	}

	/**
	 * Notifies a change of the given style property.
	 */
	public void applyStyle(@NonNull PropertyType prop, boolean on, boolean propagate)
	{
		firePropertyChange((Entry) prop, (Object) null);
	}

	public void resetStyleOverrides(boolean setdrawn, boolean modifyStyle)
	{
		final StyleOverrides over = new StyleOverrides();
		over.drawnIn3D = setdrawn;
		over.drawnInMap = setdrawn;
		over.drawn = setdrawn;
		over.recursive = false;
		over.applyTo(this);
	}

	/**
	 * Whether the drawn property is set on this object.
	 */
	public abstract boolean hasDrawnProperty();

	public abstract boolean setDrawnProperty(boolean drawn, boolean propagate);

	@Override
	public boolean isDrawnFlagSet()
	{
		return hasDrawnProperty();
	}

	@Override
	public boolean setDrawnFlag(boolean drawn, boolean propagate)
	{
		return setDrawnProperty(drawn, propagate);
	}

	@Override
	public abstract Border2 getHyperlink();

	public abstract void setHyperlink(Border2 border, boolean propagate);

	@Override
	public boolean hasHyperlink()
	{
		return Border2.isValid(getHyperlink());
	}

	@Override
	public Stream<Entry> getProperties()
	{
		return Stream.concat(super.getProperties(), Stream.of(PropertyType.values()));
	}

	@Override
	public Object getPropertyValue(Entry entry)
	{
		DimensionField visual = entry.as(DimensionField.class);
		if(visual != null)
		{
			switch(visual)
			{
				case DIMENSIONS:
					return getDimensions();
				default:
					break;
			}
		}

		PropertyType prop = entry.as(PropertyType.class);
		if(prop == null)
			return super.getPropertyValue(entry);

		switch(prop)
		{
			case DRAWN:
				return isDrawn();
			case DRAWN_IN_3D:
				return isDrawnIn3D();
			case DRAWN_IN_MAP:
				return isDrawnInMap();
			case HYPERLINK:
				return getHyperlink();
			case COLOR:
				return getColor();
			case CENTER_TRANSLATE:
				return null;
			case CENTER_PIVOT:
				return getRotationCenter();
			case EULER_ANGLES_PIVOT:
				return getEulerAngles();
			case POS_MAX:
				return getBounds().getMax();
			case POS_MIN:
				return getBounds().getMin();
			default:
				Log.logger.error(encodedStrings[14] + getClass().getSimpleName() + encodedStrings[15] + entry + "");
		}

		return null;
	}

	public abstract Color getColor();

	@Override
	public String getPropertyText(Entry entry)
	{
		final PropertyType prop = entry.as(PropertyType.class);
		if(prop == null)
			return super.getPropertyText(entry);

		switch(prop)
		{
			case HYPERLINK:
				return getHyperlink().toString();
			case COLOR:
				return RowFormatter.format(getColor());
			default:
				return null;
		}
	}

	@Override
	public boolean setPropertyValue(Entry entry, Object value, boolean propagate)
	{
		final PropertyType prop = entry.as(PropertyType.class);
		if(prop == null)
		{
			final DimensionField visual = entry.as(DimensionField.class);
			if(visual != null)
			{
				switch(visual)
				{
					default:
						return false;
				}
			}
			return super.setPropertyValue(entry, value, propagate);
		}
		final Object oldValue = getPropertyValue(entry);
		switch(prop)
		{
			case DRAWN:
			case DRAWN_IN_3D:
			case DRAWN_IN_MAP:
				if(value instanceof Boolean)
				{
					boolean v = (boolean) value;
					if(entry == PropertyType.DRAWN)
						setDrawn(v, propagate);
					else if(entry == PropertyType.DRAWN_IN_MAP)
						setDrawnInMap(v, propagate);
					else
						setDrawnIn3D(v, propagate);
				}
				else
					return false;
				break;

			case HYPERLINK:
				if(value instanceof String)
					setHyperlink(new Border2((String) value, URI.class), propagate);
				else if(value instanceof Border2)
					setHyperlink((Border2) value, propagate);
				else
					return false;
				break;

			case COLOR:
				if(value instanceof Color)
				{
					Color value2 = (Color) value;
					boolean on = (boolean) getPropertyValue(ToggleKind.PROPAGATE);
					setColor(value2, on, on);
				}
				else
					return false;
				break;

			case CENTER_TRANSLATE:
				return false;

			case CENTER_PIVOT:
				setCenterValue(value, prop, propagate, oldValue);
				break;

			case EULER_ANGLES_PIVOT:
				setEulerAnglesValue(value, entry, propagate, oldValue);
				break;

			case POS_MAX:
			case POS_MIN:
				return false;
			default:
				break;
		}
		firePropertyChange(entry, oldValue);
		return true;
	}

	public boolean setCenterValue(Object value, Entry type, boolean propagate, Object oldValue)
	{
		final boolean isPivot = (type == PropertyType.CENTER_PIVOT);
		Matrix4 r = copyRotationMatrix();
		if(value instanceof Coordinate)
		{
			Coordinate val = (Coordinate) value;
			if(isPivot)
			{
				setPivotCenter(val.toVertex());
				firePropertyChange(ObjectProperty.MATRIX, r);
				firePropertyChange(isPivot ? ObjectProperty.CENTER : PropertyType.CENTER_PIVOT, r);
				propertyChanged(type, oldValue, true, propagate, propagate);
				return true;
			}
			else
			{
				moveTo(val, false);
				firePropertyChange(ObjectProperty.MATRIX, r);
				firePropertyChange(isPivot ? ObjectProperty.CENTER : PropertyType.CENTER_PIVOT, r);
				propertyChanged(type, oldValue, true, propagate, propagate);
				return true;
			}
		}
		return false;
	}

	public boolean setEulerAnglesValue(Object value, Entry type, boolean propagate, Object oldValue)
	{
		//Euler Angles
		if(value instanceof Vector3)
		{
			final boolean isPivot = (type == PropertyType.EULER_ANGLES_PIVOT);
			Vector3 angles = new Vector3((Vector3) value);

			Matrix4 r = isPivot ? getPivotMatrix() : copyRotationMatrix();
			Quaternion q = Angles.toQuaternion(angles);
			r.setRotation(q);
			if(isPivot)
			{
				setPivotMatrix(r);
				r = copyRotationMatrix();
			}

			setPropertyValue(ObjectProperty.MATRIX, r, propagate);
			fireDimensionsChanged();

			firePropertyChange(isPivot ? (Entry) ObjectProperty.EULER_ANGLES : (Entry) PropertyType.EULER_ANGLES_PIVOT, (Object) null);
			propertyChanged(type, oldValue, true, propagate, propagate);
			return true;
		}
		Log.logger.error(encodedStrings[32] + type + encodedStrings[9] + value);
		return false;
	}

	public void fireDimensionsChanged()
	{
		firePropertyChange((Entry) DimensionField.DIMENSIONS, (Object) null);
		firePropertyChange((Entry) PropertyType.POS_MAX, (Object) null);
		firePropertyChange((Entry) PropertyType.POS_MIN, (Object) null);
	}

	protected void propertyChanged(Entry property, Object oldValue, boolean redraw, boolean redraw3d, boolean applyChildren)
	{
		invalidate();
		if(redraw)
			redraw();

		if(redraw3d)
			notifyChange(ChangeKind.RECALCULATE_SHAPE, false);

		if(applyChildren)
		{
			updateChildren(false);
		}

		if(property != null)
			firePropertyChange(property, oldValue);
	}

	/**
	 * Hook to let the children update themselves.
	 */
	public void updateChildren(boolean propagate)
	{
	}

	protected abstract void setColor(Color v, boolean drawn, boolean propagate);

	@Nullable2
	public Vector3 getDimensions()
	{
		BoundingBox bb = getBounds();
		return bb == null ? null : bb.getSize();
	}

	@Override
	@Deprecated
	public String formatProperty(Entry property, ValueFormat format)
	{
		if((PropertyType) property.as(PropertyType.class) == null)
			return super.formatProperty(property, format);
		return encodedStrings[22];
	}

	@Override
	public EditState getEditState(Entry property, Object newValue)
	{
		PropertyType prop = property.as(PropertyType.class);
		if(prop == null)
		{
			final DimensionField visual = property.as(DimensionField.class);
			if(visual != null)
			{
				switch(visual)
				{
					default:
						return EditState.READ_ONLY;
				}
			}
			return super.getEditState(property, newValue);
		}
		switch(prop)
		{
			case DRAWN:
			case DRAWN_IN_MAP:
				return EditState.ENABLED;
			case DRAWN_IN_3D:
			{
				AppContext3 app = AppContext3.getInstance();
				return app != null && app.is3DEnabled() ? EditState.ENABLED : EditState.READ_ONLY;
			}
			case COLOR:
				return getColorEditState();
			case POS_MAX:
			case POS_MIN:
				return EditState.READ_ONLY;
			default:
				return getDefaultEditState();
		}
	}

	@Override
	public EditState getDefaultEditState()
	{
		return isLocked() ? EditState.READ_ONLY : EditState.ENABLED;
	}

	public EditState getColorEditState()
	{
		return EditState.READ_ONLY;
	}

	/**
	 * On an empty group this adds a heading for this object, the parent's entries and the hyperlink entries.<br>
	 * Otherwise the object's entries are put into a sub group, followed by the hyperlink entries.
	 */
	@Override
	public boolean createMenu(@NonNull EntryGroup group)
	{
		final ResourceRef title = new ResourceRef(getLabel());
		final List<UiElement> propertyElements = new ArrayList<>();
		addHyperlinkEntries(propertyElements);

		ImageIcon icon = this instanceof ConstraintItem ? DrawMenuBuilder.createIcon((ConstraintItem) this) : null;

		if(group.isEmpty())
		{
			final ContextItem groupHeading = new ContextItem(this, title, null, false);
			((EditableMenuGroup) groupHeading).setIcon(icon);
			group.add(groupHeading);
			super.createMenu(group);
			group.addAll((Collection) propertyElements);
		}
		else
		{
			final Collection menuItems = createEntries(new ContextMenu2(this, new Point()));
			if(!StringUtil.isEmpty(menuItems))
			{
				final MenuGroup childrenGroup = new MenuGroup(title);
				((EditableMenuGroup) childrenGroup).setIcon(icon);
				childrenGroup.addAll(menuItems);
				((EditableMenuGroup) childrenGroup).setOwner(this);
				group.add(childrenGroup);
			}
			group.addAll((Collection) propertyElements);
		}
		return true;
	}

	private void addHyperlinkEntries(@NonNull List<UiElement> elements)
	{
		Object link = getPropertyValue(PropertyType.HYPERLINK);
		Border2 border = link instanceof Border2 ? (Border2) link : new Border2();
		if(!border.isEmpty())
		{
			final UiElement titleElement = new MenuAction((Messages) new ResourceRef(TextUtils.format(Messages.get(encodedStrings[25], new Object[0]), false)), (Runnable) null);
			titleElement.setOwner(this);
			elements.add(titleElement);
			final String fileName = border.isFile() ? border.getPath().getFileName().toString() : encodedStrings[33];
			final String windowLabel = TextUtils.format(encodedStrings[40] + border.toString() + encodedStrings[39] + fileName + encodedStrings[31], false);
			final UiElement linkElement = new ContextItem(this, new ResourceRef(windowLabel), this::hasHyperlink, false);
			linkElement.setOwner(this);
			elements.add(linkElement);
		}
	}

	private static boolean isUsableLink(String text)
	{
		return isLinkSet(text) && !isEmptyLink(text);
	}

	private static boolean isEmptyLink(String text)
	{
		return "".equals(text);
	}

	private static boolean isLinkSet(String text)
	{
		return !"".equals(text);
	}

	private static String extractLink(String text)
	{
		return text == null ? "" : text.contains("") ? text.split("")[0].trim() : text.trim();
	}

	public ImageItem getMapItem(boolean createIfMissing, boolean overwrite, boolean selected)
	{
		return getMapItem(usesSingleMap(), createIfMissing, overwrite, selected, ProgressMonitors.DEFAULT);
	}

	public ImageItem getMapItem()
	{
		return getMapItem(usesSingleMap(), false, false, false, ProgressMonitors.DEFAULT);
	}

	public ImageItem getMapItem(boolean preferredSide, boolean createIfMissing, boolean overwrite, boolean selected, @NonNull Context2 progress)
	{
		ImageItem[] activeImageItems = getExistingMapItems();
		if(activeImageItems == null && createIfMissing)
			activeImageItems = findMapItems(overwrite, selected, progress);
		return chooseMapItem(preferredSide, activeImageItems);
	}

	/**
	 * Assigns the closest map items to this object.
	 */
	public void assignMapItems(boolean useClipboard, boolean archive, @NonNull Task progress)
	{
		final List<Parser> parsers1 = getAllParsers();
		if(!hasItems(parsers1))
			return;

		final BoundingBox worldBounds = getBounds();
		if(!BoundingBox.isValid(worldBounds))
			return;

		if(!useClipboard && hasExistingMapItems())
			return;

		final List<SceneObject> points = new ArrayList<>();
		final List<SceneObject> planars = new ArrayList<>();
		if(worldBounds.getThickness() < 0.5)
		{
			points.add(this);
		}
		else
		{
			planars.add(this);
		}

		parsers1.iterator().forEachRemaining(parser -> assignMapItems(parser, points, planars, archive, progress));
	}

	public static void assignMapItems(final Parser target, final List<SceneObject> w, final List<SceneObject> b, boolean useClipboard, @NonNull Task progress)
	{
		if(target == null)
			return;

		final Project session1 = target.getProject();
		if(session1 == null)
			return;

		progress.setTitle(Messages.get(encodedStrings[1], new Object[0]));
		progress.setProgress(Float.valueOf(0.0f));

		final int size = w.size() + b.size();
		if(size == 0)
		{
			return;
		}
		float progressMax = 50.0f / size;

		if(useClipboard)
		{
			refreshMapItems(w, progress, progressMax);
		}
		else
		{
			assignByPosition(target, w, progress, session1, progressMax);
		}
		updateMapItems(b, useClipboard, progress, progressMax);

		progress.setMessage(encodedStrings[5]);
		progress.finish();
	}

	/**
	 * @return false if the list was empty
	 */
	protected static boolean refreshMapItems(@Nullable2 final List<SceneObject> selected, final Task task, final float progressPerObject)
	{
		if(StringUtil.isEmpty((Collection) selected))
			return false;

		for(SceneObject marker : selected)
		{
			if(task.isCancelled())
				return true;
			marker.findMapItems(true, true, (Context2) task);
			task.addProgress(progressPerObject);
		}
		return true;
	}

	protected static void assignByPosition(final Parser target, final List<SceneObject> selectedObjects, final Task task, final Project archiveSession, final float progressPerObject)
	{
		if(StringUtil.isEmpty((Collection) selectedObjects))
			return;

		final List<Vector32> usedScreenPositions = new ArrayList<>();
		for(SceneObject o : selectedObjects)
		{
			Vector32 screenPos = Settings2.transform(o.getBounds().getCenter(), o.getProject(), archiveSession);
			usedScreenPositions.add(screenPos);
		}

		//find all map items close to one of the positions
		final List<ImageItem> nearItems = new ArrayList<>();
		target.getItems().forEachItem(item ->
		{
			ImageItem mapItem = item.getMapItem();
			Vector32 mapCoord = mapItem != null ? mapItem.getPosition() : null;
			if(mapCoord != null)
			{
				boolean used = false;
				for(Vector32 usedCoord : usedScreenPositions)
				{
					double distance = Bounds.distance((Coordinate) mapCoord, (Coordinate) usedCoord);
					if(distance < 10.0) { used = true; break; }
				}

				if(used)
					nearItems.add(mapItem);
			}
			return true;
		});

		List<ImageItem> mapItems = nearItems;
		final float progressPerItem = 50.0f / (mapItems.isEmpty() ? 1 : mapItems.size());
		//sort the items by distance to the only position
		if(selectedObjects.size() == 1)
		{
			List<ImageItem> sortedItems = new ArrayList<>();
			List<Double> sortedDistances = new ArrayList<>();

			Vector32 screenPos = usedScreenPositions.get(0);
			for(ImageItem item : nearItems)
			{
				double distance = Bounds.distance((Coordinate) item.getPosition(), (Coordinate) screenPos);
				int insertIndex = -1;
				for(int i = 0; i < sortedDistances.size(); i++)
				{
					if(distance < sortedDistances.get(i))
					{
						insertIndex = i;
						break;
					}
				}
				if(insertIndex != -1)
				{
					sortedItems.add(insertIndex, item);
					sortedDistances.add(insertIndex, Double.valueOf(distance));
				}
				else
				{
					sortedItems.add(item);
					sortedDistances.add(Double.valueOf(distance));
				}
			}
			mapItems = sortedItems;
		}

		List<ImageItem[]> dialogItems = MenuBuilder.matchItems(mapItems, usedScreenPositions, 0.01, task, progressPerItem);
		if(dialogItems != null && dialogItems.size() == usedScreenPositions.size())
		{
			for(int i = 0; i < dialogItems.size(); i++)
			{
				final SceneObject o = selectedObjects.get(i);
				ImageItem[] oldItems = o.findNearestMapItems();
				final ImageItem[] selectedItemPair = dialogItems.get(i);
				o.resetMapLink(false, null, 0.0);
				if(selectedItemPair != null && (selectedItemPair[0] != null || selectedItemPair[1] != null))
				{
					o.writeMapItems(selectedItemPair, true);
				}
				else
				{
					o.setAttribute(encodedStrings[19], (Object) encodedStrings[18], true);
					o.writeMapItems(oldItems, true);
				}
			}
		}
	}

	/**
	 * @return false if the list was empty or the task was cancelled
	 */
	protected static boolean updateMapItems(final List<SceneObject> objectsOnTimeline, boolean overwrite, final Task task, final float progressPerObject)
	{
		if(StringUtil.isEmpty((Collection) objectsOnTimeline))
			return false;

		for(SceneObject o : objectsOnTimeline)
		{
			if(task.isCancelled())
				return false;

			o.findMapItems(overwrite, true, (Context2) task);
			task.addProgress(progressPerObject);
		}
		return true;
	}

	/**
	 * Returns the map items referenced by this object's link attributes, or null if no link is set.
	 */
	@Nullable2
	public ImageItem[] getExistingMapItems()
	{
		final Project session = getProject();
		final Parser parser = session != null ? session.getParser() : null;
		if(parser == null)
			return null;

		final boolean[] found = new boolean[2];
		final boolean[] emptyLink = new boolean[2];
		final ImageItem[] existingItems = new ImageItem[2];
		for(int i = 0; i < 2; i++)
		{
			String link = getAttribute(MenuBuilder.SIDE_KEYS[i]);
			found[i] = isLinkSet(link);
			emptyLink[i] = isEmptyLink(link);

			if(isUsableLink(link))
			{
				final String name = extractLink(link);
				if(!StringUtil.isEmpty(name) && parser != null)
					existingItems[i] = parser.findItem(name);
			}
		}

		return !found[0] && !found[1] ? null : existingItems;
	}

	public boolean hasExistingMapItems()
	{
		return getExistingMapItems() != null;
	}

	public ImageItem chooseMapItem(boolean preferredSide, @Nullable2 ImageItem[] items)
	{
		if(StringUtil.isEmpty(items))
			return null;

		ImageItem targetSideItem = items[0];
		if(!preferredSide || items[1] == null)
			return targetSideItem;

		if(targetSideItem == null)
			return items[1];

		//distance to locations
		Vector32 world0 = Settings2.transform(items[0].getMapPosition(), items[0].getSession(), getProject());
		Vector32 world1 = Settings2.transform(items[1].getMapPosition(), items[1].getSession(), getProject());
		double world0Distance = distanceTo(world0);
		double world1Distance = distanceTo(world1);

		if(Math.abs(world0Distance) < Limits.MIN_DISTANCE)
			return items[1];
		if(Math.abs(world1Distance) < Limits.MIN_DISTANCE)
			return items[0];

		return world0Distance < world1Distance ? items[0] : items[1];
	}

	public String getMapItemName()
	{
		ImageItem m = getMapItem();
		return (m != null) ? m.getName() : "";
	}

	public boolean usesSingleMap()
	{
		return false;
	}

	public BoundingBox getSearchBounds()
	{
		return getExtendedBounds();
	}

	/**
	 * Searches the parsers for map items matching this object and writes the best ones to the link attributes.
	 *
	 * @param overwrite if true, the nearest existing items are returned without searching
	 */
	public ImageItem[] findMapItems(boolean overwrite, boolean selected, @NonNull Context2 progress)
	{
		Log.logger.debug(encodedStrings[0], getIdentifier());
		Vertex centerPos = getPosition();
		if(centerPos == null)
			return new ImageItem[0];
		ImageItem[] existingItem = findNearestMapItems();

		if(StringUtil.isEmpty(existingItem))
			return new ImageItem[0];

		if(overwrite)
		{
			return existingItem;
		}

		List<Parser> activeParsers;
		if(getProject() != null)
		{
			activeParsers = new ArrayList<>();
			activeParsers.add(getProject().getContentParser());
		}
		else
		{
			activeParsers = getAllParsers();
		}

		if(!hasItems(activeParsers))
			return new ImageItem[0];

		resetMapLink(false, null, 0.0);

		ImageItem[] foundItem = null;
		for(Parser requestedSession : activeParsers)
		{
			final Session2 parser = requestedSession.getProject();

			final Path buildings = MenuBuilder.writeDebugFiles ? Paths.get(parser.getRootPath(), encodedStrings[21]) : null;
			ImageItem[] foundItemsOnSession = MenuBuilder.findItems(findNearbyItems(requestedSession), getSearchBounds(), copyRotationMatrix(), getProject(), buildings,
					getLabel().replace("", ""),
					progress);
			if(foundItemsOnSession == null || foundItemsOnSession[0] == null && foundItemsOnSession[1] == null)
				continue;
			if(foundItem == null)
				foundItem = foundItemsOnSession;
			else
			{
				//keep the closer item on each side
				for(int i = 0; i < 2; i++)
				{
					final ImageItem m = foundItem[i];
					final ImageItem sessionItem = foundItemsOnSession[i];

					if(sessionItem == null)
						continue;

					if(m == null)
					{
						foundItem[i] = sessionItem;
						continue;
					}

					double oldDistance = distanceTo(Settings2.transform(m.getPosition(), m.getSession(), getProject()));
					double newDistance = distanceTo(Settings2.transform(sessionItem.getPosition(), sessionItem.getSession(), getProject()));

					if(newDistance < oldDistance)
						foundItem[i] = sessionItem;
				}
			}
		}

		if(foundItem != null && (foundItem[0] != null || foundItem[1] != null))
		{
			writeMapItems(foundItem, selected);
			return foundItem;
		}
		setAttribute(encodedStrings[7], (Object) encodedStrings[36], selected);
		writeMapItems(existingItem, selected);

		return foundItem;
	}

	private List<ImageItem> collectNearbyItems(List<Parser> activeParsers)
	{
		List<ImageItem> imageItems = new ArrayList<>();
		for(Parser requestedSession : activeParsers)
		{
			List<ImageItem> sessionItems = findNearbyItems(requestedSession);
			if(!StringUtil.isEmpty((Collection) sessionItems))
				imageItems.addAll(sessionItems);
		}
		return imageItems;
	}

	private List<ImageItem> findNearbyItems(@NonNull Parser parser)
	{
		final List<ImageItem> candidates = new ArrayList<>();
		final Project project = parser.getProject();
		parser.getItems().forEachItem(i ->
		{
			final ImageItem item = i.getMapItem();
			final Vector32 screenPos = item != null ? item.getPosition() : null;
			if(screenPos != null)
			{
				//convert the screen pos to our session's projection
				double distance = distanceToSurface(Settings2.transform(screenPos, project, getProject()));
				if(distance > 0.0 && distance < 10.0)
					candidates.add(item);
			}
			return true; //continue searching
		});
		return candidates;
	}

	private static boolean hasItems(final List<Parser> activeParsers)
	{
		if(StringUtil.isEmpty((Collection) activeParsers))
			return false;

		for(Parser requestedSession : activeParsers)
		{
			if(requestedSession.getItems() == null)
				return false;
		}
		return true;
	}

	public ImageItem[] findNearestMapItems()
	{
		Vertex p = getPosition();
		if(p == null)
			return new ImageItem[0];

		return findNearestMapItems(p, getProject());
	}

	/**
	 * Finds the nearest map item on each side in all parsers.
	 */
	public static ImageItem[] findNearestMapItems(@NonNull final Vertex point, Session2 transformTargetSession)
	{
		final List<Parser> activeParsers = getAllParsers();
		if(!hasItems(activeParsers))
			return new ImageItem[0];

		return findNearestMapItems(activeParsers, point, transformTargetSession);
	}

	private static ImageItem[] findNearestMapItems(@NonNull List<Parser> activeParsers, @NonNull Vertex point, Session2 transformTargetSession)
	{
		final ImageItem[] nearest = new ImageItem[2];
		nearest[0] = null;
		nearest[1] = null;
		final double[] distances = new double[2];
		distances[0] = Double.POSITIVE_INFINITY;
		distances[1] = Double.POSITIVE_INFINITY;
		for(Parser requestedSession : activeParsers)
		{
			Project session = requestedSession.getProject();
			requestedSession.getItems().forEachItem(s ->
			{
				ImageItem item = s.getMapItem();
				Vector32 pos = item != null ? item.getPosition() : null;
				if(pos != null)
				{
					double distance = Bounds.distance((Coordinate) pos, (Coordinate) Settings2.transform(point, transformTargetSession, session));
					int sideIndex = item.isSecondary() ? 1 : 0;
					if(distance < distances[sideIndex])
					{
						distances[sideIndex] = distance;
						nearest[sideIndex] = item;
					}
				}
				return true;
			});
		}
		return nearest;
	}

	/**
	 * Returns the parsers of all sessions.
	 */
	protected static List<Parser> getAllParsers()
	{
		final List<Session2> allSessions = Settings2.getInstance().getSessions(true);
		final List<Parser> parsers = new ArrayList<>();
		for(Session2 s : allSessions)
		{
			parsers.add(s.getParser());
		}
		return parsers;
	}

	public void resetMapLink(boolean success, final ProgressBar progress, final double uncappedProgress)
	{
		resetAttribute(encodedStrings[30], false);
		resetAttribute(encodedStrings[2], false);
		resetAttribute(encodedStrings[19], success);
		ProgressBar.setValue(progress, 100.0 * uncappedProgress);
	}

	public void setMapLink(ImageItem[] item, boolean preview)
	{
		resetMapLink(false, null, 0.0);
		setMapLink(item, encodedStrings[28], preview);
	}

	/**
	 * Writes the name and position of the given items to the link attributes.
	 */
	public void writeMapItems(@Nullable2 ImageItem[] items, boolean preview)
	{
		if(StringUtil.isEmpty(items))
			return;

		final boolean[] hasLocalItem = new boolean[2];
		hasLocalItem[1] = items[1] != null;
		hasLocalItem[0] = !hasLocalItem[1] && items[0] != null;
		String[] addresses = new String[]{encodedStrings[16], encodedStrings[26]};
		for(int i = 0; i < 2; i++)
		{
			ImageItem image = items[i];
			if(image == null)
				continue;
			Vector32 worldPos = Settings2.transform(image.getPosition(), image.getSourceSession(), getProject());

			String text = new StringBuilder(String.valueOf(image.getName())).append("").append(SceneSettings.formatPosition(worldPos)).toString();
			setAttribute(addresses[i], (Object) text, hasLocalItem[i]);
		}
	}

	public void setMapLink(ImageItem[] items, String path, boolean preview)
	{
		writeMapItems(items, false);
		setAttribute(encodedStrings[19], (Object) path, preview);
	}

	public SnapResult createSnapResult(final ImageItem item, Vector32 pos)
	{
		if(item == null)
			return null;

		Session2 session = item.getSession();
		if(session == null || session.isArchived() || !session.isLoaded())
			return null;

		if(pos == null)
		{
			if(getPosition() == null)
			{
				Log.logger.error(encodedStrings[6] + getIdentifier() + encodedStrings[29]);
				return null;
			}
			pos = new Vector32(getPosition());
		}

		final SnapResult result = new SnapResult();
		result.item = item;
		result.distance = null;
		result.position = pos;
		result.project = getProject();
		return result;
	}

	/** Makes the object the active one. */
	public void activate()
	{
		ActiveManager.getInstance().activate(this);
	}

	/**
	 * Makes the object visible in the map, activates the page closest below it and selects the object.
	 */
	public void focusOnMap()
	{
		AppContext3 app = AppContext3.getInstance();
		//draw if invisible
		if(!isDrawnInMap())
			setDrawnInMap(true, true);

		final Parser parser = getParentParser();
		if(parser == null || parser.getItems() == null)
			return;

		final BoundingBox bb = getBounds();
		if(!BoundingBox.isValid(bb))
			return;

		//find the intersecting page with the lowest base
		final ProjectPage[] pages = new ProjectPage[1];
		pages[0] = null;
		final DoubleHolder distance = new DoubleHolder(Double.POSITIVE_INFINITY);
		parser.getItems().forEachPage(page ->
		{
			final BoundingBox pageBB = page.getPageBounds();
			if(page.getItemCount() > 0 && BoundingBox.isValid(pageBB) && bb.intersects(pageBB))
			{
				double pageHeight = pageBB.getMin().y;
				if(pageHeight < distance.get())
				{
					distance.set(pageHeight);
					pages[0] = page;
				}
			}
			return true;
		});

		ProjectPage page = pages[0];
		if(page == null)
		{
			final Controller displayer = StringUtil.findFirst(app.getMapViewer(), ContentHolder::asController, null);
			if(displayer != null)
				page = displayer.getPage();
		}

		if(page == null)
			return;

		final BoundingBox size = getBounds();
		if(!BoundingBox.isValid(size))
		{
			Log.logger.error(MessageFormat.format(encodedStrings[23], getIdentifier()));
			return;
		}
		Vector32 center = size.getCenter();

		final ActiveManager ae = ActiveManager.getInstance();
		ActiveManager.getInstance().clear();
		ae.activate(page);
		final Session2 activeSession = Settings2.getSession(page);
		if(app.getMapViewer() != null)
			app.getMapViewer().showPage(page, center, getProject(), true);
		activeSession.getParser().add((EventSource2) page);

		ActiveManager.getInstance().select(this);
	}

	public abstract void collectLines(List<String> cursor, int pathLength, SceneObject oldParent, Matrix3 position, String originalRestriction, boolean avoidTextures);

	public abstract void collectColors(List<String> path, int typeLength, SceneObject oldParent, ArrayList<Color> children, Matrix3 offsets);

	/**
	 * @return tags and their values
	 */
	public List<Pair<String, String>> getTags(String originalRestriction)
	{
		return null;
	}

	public static void setGlobalFlag(int flag)
	{
		globalFlag = flag;
	}

	public static int getGlobalFlag()
	{
		return globalFlag;
	}

	public static int getFlagDerivedSize()
	{
		if(getGlobalFlag() == 0)
			return 40;
		return 0;
	}

	static
	{
		String[] decoded = new String[41];
		int count = 0;
		setGlobalFlag(0);
		String data = "";
		int length = "".length();
		char chunkLength = '4';
		int index = -1;
		outer:
		while(true)
		{
			int key = 77;
			index++;
			if (index + chunkLength > data.length()) { encodedStrings = decoded; break; }
			String chunk = data.substring(index, index + chunkLength);
			int mode = -1;
			while(true)
			{
				char[] chars = chunk.toCharArray();
				int pos = 0;
				// single characters are decoded before the length check
				boolean check = chars.length > 1;
				while(true)
				{
					if(check && chars.length <= pos)
						break;

					int xorNum;
					switch(pos % 7)
					{
						case 0:
							xorNum = 104;
							break;
						case 1:
							xorNum = 63;
							break;
						case 2:
							xorNum = 16;
							break;
						case 3:
							xorNum = 110;
							break;
						case 4:
							xorNum = 81;
							break;
						case 5:
							xorNum = 47;
							break;
						default:
							xorNum = 13;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ xorNum));
					pos++;
					check = true;
				}

				String value = new String(chars).intern();
				if(mode == 0)
				{
					decoded[count++] = value;
					if((index += chunkLength) < length)
					{
						chunkLength = data.charAt(index);
					}
					else
					{
						encodedStrings = decoded;
						break outer;
					}
				}
				else
				{
					decoded[count++] = value;
					if((index += chunkLength) < length)
					{
						chunkLength = data.charAt(index);
						continue outer;
					}
					data = "";
					length = "".length();
					chunkLength = '\u0002';
					index = -1;
				}
				key = 59;
				index++;
				chunk = data.substring(index, index + chunkLength);
				mode = 0;
			}
		}
	}
}
