package unnamed;

import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * An open polyline shape (a strip) of an axis: its points, width, note and ratio, scaled by its scale.
 * Its ends can be trimmed to a cutting line.
 */
public class Strip extends BaseShape {

	private ProcessLayer.Operation operation;

	private String note = "";
	private double ratio = 1.0;
	private double width;
	private boolean active = true;

	public Strip() {
		// Both constructors set these flags; a new constructor needs them too.
		closedOutline = false;
		flat = true;
	}

	public Strip(AppContext3 context, Project project) {
		super(context, project);
		closedOutline = false;
		flat = true;
	}

	/** The axis the strip belongs to. */
	public AxisItem getAxis() {
		return getParent();
	}

	public boolean isActive() {
		// A hidden strip counts as inactive, whatever setActive was given.
		return active && isShown();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		// Null is stored as an empty note, so getNote never returns null.
		this.note = note == null ? "" : note;
	}

	/** The operation that made the strip; none unless set. */
	public ProcessLayer.Operation getOperation() {
		return operation;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	/** The half width of the strip, scaled unless unscaled. */
	@Override
	public double getWidth(boolean unscaled) {
		// Example: a width of 2 at scale 1.5 gives 3 scaled and 2 unscaled.
		return width * (unscaled ? 1 : getScale());
	}

	public void setWidth(double width) {
		this.width = width;
	}

	/** The scale of the strip (the same scaled or not: it is the scale). */
	public float getScale(boolean unscaled) {
		return getScale();
	}

	/** Where the strip's positions are given: its project. */
	public DataLocation getLocation() {
		return getProject();
	}

	/** Point i of the strip (placed in the scene unless untransformed); null without one. */
	public Vertex getPoint(int index, boolean untransformed) {
		return getVertex(index, untransformed);
	}

	/** Sets the strip's points (in its own frame) and its scale. */
	public void setPoints(List<?> points, float scale) {
		List<Vertex> outline = new ArrayList<>();
		// Only vecmath float and double tuples are taken; any other item is skipped silently.
		for (Object o : points)
			if (o instanceof org.jogamp.vecmath.Tuple3f)
				outline.add(new Vertex((org.jogamp.vecmath.Tuple3f) o));
			else if (o instanceof org.jogamp.vecmath.Tuple3d)
				outline.add(new Vertex((org.jogamp.vecmath.Tuple3d) o));
		setScale(scale);
		setOutline(outline, null);
	}

	/** Builds the strip again and draws it. */
	public void update() {
		update(true);
	}

	/**
	 * The points with one end trimmed to the cutting line through a and b: the end point (the first for
	 * endpointIndex 0, else the last) is moved to where the end segment meets the line; null when they
	 * run parallel or there are fewer than two points.
	 */
	public static List<Vertex> trimPoints(List<Vertex> points, int endpointIndex, Vector32 a, Vector32 b, float scale, ActionSet log,
			String label, String indent) {
		if (points == null || points.size() < 2 || a == null || b == null)
			return null;
		int n = points.size();
		// For endpointIndex 0 the end segment runs from point 1 to point 0; any other value uses
		// the last two points.
		int end = endpointIndex == 0 ? 0 : n - 1, next = endpointIndex == 0 ? 1 : n - 2;
		Vector32 p = new Vector32(points.get(next)), q = new Vector32(points.get(end));
		Vector32 cut = AxisTransform.intersectLines(p, Bounds.difference(p, q), a, Bounds.difference(a, b), true);
		if (cut == null)
			return null;
		// The list is copied, so the caller's list is left unchanged, while the other Vertex
		// objects stay shared.
		List<Vertex> trimmed = new ArrayList<>(points);
		// Only the end point is replaced; the inner points stay where they were.
		trimmed.set(end, new Vertex(cut));
		return trimmed;
	}
}
