package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

/**
 * A solid along a segment: a box of the given width, or a cylinder of the given radius, from a start
 * to an end point. Used as cut box and as mesh of cylinder shapes.
 */
public class AppModel extends ConstraintItem {
	private static final int CIRCLE_SEGMENTS = 16;

	private final Vector32 start = new Vector32();
	private final Vector32 end = new Vector32();
	private double width;
	private boolean cylinder;
	private boolean[] caps = { true, true };
	private final List<Vertex> corners = new ArrayList<>();

	/** The main model of the item editor's start: an item of the running application, which it starts when none runs. */
	public AppModel() {
		// Uses the running application, or starts a new one when none exists yet.
		super(AppContext4.getInstance() != null ? AppContext4.getInstance() : new AppContext4(), null);
	}

	public AppModel(AppContext3 context, Session2 session) {
		super(context, session);
	}

	/** A box of the given width from a to b. */
	public void setSegment(Tuple3d a, Tuple3d b, double width) {
		start.set(a);
		end.set(b);
		this.width = width;
		this.cylinder = false;
	}

	/** A cylinder of the given radius from the bottom to the top centre. */
	public void setCylinder(Tuple3d bottom, Tuple3d top, double radius) {
		start.set(bottom);
		end.set(top);
		this.width = 2 * radius;
		this.cylinder = true;
	}

	/** Which ends (start, end) are closed. */
	public void setCaps(boolean[] caps) {
		// Cloned, so later changes to the caller's array do not reach this item.
		this.caps = caps.clone();
	}

	public double getWidth() {
		return width;
	}

	/** Computes the outline points: four (box) or a circle (cylinder) around each end. */
	public void rebuildGeometry() {
		corners.clear();
		Vector3d axis = new Vector3d(end);
		axis.sub(start);
		// A zero-length segment has no direction and leaves the outline empty.
		if (axis.lengthSquared() == 0)
			return;
		axis.normalize();
		Vector3d u = new Vector3d();
		// Z is the helper axis unless the axis lies almost along z (|z| ≥ 0.9), where the cross
		// product would come out near zero.
		u.cross(axis, Math.abs(axis.z) < 0.9 ? new Vector3d(0, 0, 1) : new Vector3d(1, 0, 0));
		u.normalize();
		Vector3d v = new Vector3d();
		// The axis and u are orthogonal unit vectors, so v is already unit length.
		v.cross(axis, u);
		double half = width / 2;
		int count = cylinder ? CIRCLE_SEGMENTS : 4;
		// The start ring is added first, then the end ring, each with count points.
		for (Vector32 centre : new Vector32[] { start, end }) {
			for (int i = 0; i < count; i++) {
				// Box corners sit at 45°, 135°, 225° and 315°, at half·√2 from the centre. For
				// width 2 they land at (±1, ±1) in u, v.
				double angle = cylinder ? 2 * Math.PI * i / count : Math.PI / 4 + Math.PI / 2 * i;
				double scale = cylinder ? half : half * Math.sqrt(2);
				double cu = Math.cos(angle) * scale, cv = Math.sin(angle) * scale;
				corners.add(new Vertex(new Vector32(centre.x + u.x * cu + v.x * cv, centre.y + u.y * cu + v.y * cv,
						centre.z + u.z * cu + v.z * cv)));
			}
		}
	}

	/** Recomputes the geometry and tells the listeners. */
	public void update() {
		rebuildGeometry();
		notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	public List<Vertex> getCorners() {
		return Collections.unmodifiableList(corners);
	}

	/** The start (0) or end (1) point, in world coordinates when asked. */
	public Vertex getPoint(int index, boolean world) {
		Vector32 p = index == 0 ? start : end;
		return new Vertex(world ? Session2.toWorld(new Vertex(p), getSession()) : p);
	}

	public Vector32 getOrigin(boolean world) {
		return new Vector32(getPoint(0, world));
	}

	public Vector32 getEnd(boolean world) {
		return new Vector32(getPoint(1, world));
	}

	/** The unit direction from start to end. */
	public Vector3 getDirection(boolean world) {
		Vector3 d = new Vector3(getEnd(world));
		d.sub(getOrigin(world));
		// For equal end points the direction stays the zero vector.
		if (d.lengthSquared() > 0)
			d.normalize();
		return d;
	}

	/** Whether the point (world coordinates) lies in the solid between its end points. */
	@Override
	public boolean contains(double x, double y, double z) {
		Vector32 s = getOrigin(true);
		Vector3d axis = new Vector3d(getEnd(true));
		axis.sub(s);
		double length = axis.length();
		Vector3d p = new Vector3d(x - s.x, y - s.y, z - s.z);
		// p·axis equals t·length for the point's distance t along the segment, so it lies between
		// the ends when 0 ≤ p·axis ≤ length².
		if (length == 0 || p.dot(axis) < 0 || p.dot(axis) > length * length)
			return false;
		axis.scale(1 / length);
		Vector3d u = new Vector3d(), v = new Vector3d();
		// This is the same basis as rebuildGeometry, so the box cross-section lines up with the
		// outline corners.
		u.cross(axis, Math.abs(axis.z) < 0.9 ? new Vector3d(0, 0, 1) : new Vector3d(1, 0, 0));
		u.normalize();
		v.cross(axis, u);
		double half = width / 2, pu = p.dot(u), pv = p.dot(v);
		return cylinder ? pu * pu + pv * pv <= half * half : Math.abs(pu) <= half && Math.abs(pv) <= half;
	}
}
