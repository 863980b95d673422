package unnamed;

import geometry.Point2;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A drawn guide of the scene: a circle (a fitted curve or probe) around an origin with a
 * radius, or an arrow from the origin to an anchor with a width. It keeps its sampled outline as
 * its vertices, so it can be measured, hit and searched like any item.
 */
public class Renderer extends ConstraintItem {

	/**
	 * The circle is sampled at 32 points, one every 360 / 32 = 11.25 degrees.
	 */
	private static final int SEGMENTS = 32;

	private Point2 origin = new Point2();
	private Point2 anchor;
	private double scale = 1.0;
	private double width;
	private Date date;
	/**
	 * Every setter clears it through changed(), and only build() sets it. Users build again when
	 * it is false.
	 */
	private boolean built;

	public Renderer(AppContext3 context, Session2 session) {
		super(context, session);
	}

	public Point2 getOrigin() {
		return origin;
	}

	public void setOrigin(Point2 origin, Session2 session, boolean notify) {
		// Keeps its own Point2, not the caller's object.
		this.origin = new Point2(origin);
		changed(notify);
	}

	public void setCenter(Vector32 center, Session2 session, boolean notify) {
		setOrigin(new Point2(center), session, notify);
	}

	/** Sets the tip of the arrow; the renderer is an arrow from the origin to it. */
	public void setAnchor(org.jogamp.vecmath.Tuple3d anchor, boolean notify) {
		// A null anchor turns the guide back into a circle.
		this.anchor = anchor == null ? null : new Point2(anchor);
		changed(notify);
	}

	public void setAnchor(org.jogamp.vecmath.Tuple3f anchor, boolean notify) {
		this.anchor = anchor == null ? null : new Point2(anchor);
		changed(notify);
	}

	public double getScale() {
		return scale;
	}

	/** The radius of the circle. */
	public void setScale(double scale, boolean notify) {
		this.scale = scale;
		changed(notify);
	}

	public void setRadius(double radius, boolean notify) {
		setScale(radius, notify);
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width, boolean notify) {
		this.width = width;
		changed(notify);
	}

	public void setWidth(float width, boolean notify) {
		setWidth((double) width, notify);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date, boolean notify) {
		this.date = date;
		setModified(date, notify);
	}

	public void setVisible(boolean visible, boolean notify) {
		setVisible(visible);
		changed(notify);
	}

	private void changed(boolean notify) {
		built = false;
		// The outline is marked stale even when notify is false; only the notification depends on
		// it.
		if (notify)
			notifyChange(ChangeKind.PROPERTY_MODIFIED, false, this);
	}

	/** Start of the guide: its origin. */
	public Point2 getStart() {
		return new Point2(origin);
	}

	/** End of the guide: the anchor of an arrow, else the point of the circle on +x. */
	public Point2 getEnd() {
		// Origin (1, 2, 3) with radius 2 and no anchor gives the end (3, 2, 3).
		return anchor != null ? new Point2(anchor) : new Point2(origin.x + scale, origin.y, origin.z);
	}

	/** The radius (circle) or the length (arrow). */
	public double getSize(boolean world) {
		// For an arrow, the length is the distance from the origin to the anchor.
		return anchor != null ? getStart().distance(getEnd()) : scale;
	}

	/** Samples the outline: the arrow's two ends, or the circle in the xy plane around the origin. */
	public void build() {
		List<Vertex> points = new ArrayList<>();
		if (anchor != null) {
			points.add(new Vertex(origin));
			points.add(new Vertex(anchor));
		} else {
			for (int i = 0; i < SEGMENTS; i++) {
				double a = 2 * Math.PI * i / SEGMENTS;
				// The circle lies in the plane z = origin.z; its coordinates are narrowed to
				// float.
				points.add(new Vertex((float) (origin.x + scale * Math.cos(a)), (float) (origin.y + scale * Math.sin(a)), (float) origin.z));
			}
		}
		setVertices(points);
		built = true;
	}

	@Override
	public void rebuild() {
		// build() comes first, so the vertices are current when super.rebuild() runs.
		build();
		super.rebuild();
	}

	public void update() {
		if (!built)
			build();
		update(false);
	}

	/** Distance from a point to the guide: to the circle, or to the arrow's segment. */
	@Override
	public double distanceTo(double x, double y, double z) {
		if (anchor == null) {
			double dx = x - origin.x, dy = y - origin.y, dz = z - origin.z;
			// The in-plane distance to the ring is combined with the height off the plane. Inside
			// the ring the value is negative, and hypot squares it. For origin 0, radius 1 and
			// point (2, 0, 1): 1 and 1 give √2 ≈ 1.414.
			double inPlane = Math.hypot(dx, dy) - scale;
			return Math.hypot(inPlane, dz);
		}
		Vector3 ab = new Vector3(anchor.x - origin.x, anchor.y - origin.y, anchor.z - origin.z);
		Vector3 ap = new Vector3(x - origin.x, y - origin.y, z - origin.z);
		double len2 = ab.lengthSquared();
		// t is clamped to [0, 1] so the nearest point stays on the segment. A zero-length arrow
		// measures to the origin.
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ap.dot(ab) / len2));
		double px = origin.x + t * ab.x, py = origin.y + t * ab.y, pz = origin.z + t * ab.z;
		return Math.sqrt((x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz));
	}

	/** Where a ray first comes within width (or a tenth of the radius) of the guide; null when it does not. */
	public SurfaceHit findHit(Vector32 rayOrigin, Vector3 direction) {
		if (!built)
			build();
		// No width and radius 5 gives a tolerance of 0.5.
		double tolerance = width > 0 ? width : scale / 10;
		Vector3 d = new Vector3(direction);
		// A zero direction cannot be normalized, so it never hits.
		if (d.length() == 0)
			return null;
		d.normalize();
		double reach = getBounds().getSize().length() + rayOrigin.distance(getStart()) + scale;
		// The step is the larger of half the tolerance and reach / 2000, so the march takes at
		// most about 2000 steps. Reach 100 with tolerance 0.5 gives max(0.25, 0.05) = 0.25, which
		// is 400 steps.
		double step = Math.max(tolerance / 2, reach / 2000);
		for (double t = 0; t <= reach; t += step) {
			double x = rayOrigin.x + t * d.x, y = rayOrigin.y + t * d.y, z = rayOrigin.z + t * d.z;
			if (distanceTo(x, y, z) <= tolerance) {
				Vector32 p = new Vector32(x, y, z);
				Vector3 n = new Vector3(d);
				// The normal faces back along the ray. t is the distance along the normalized ray.
				n.negate();
				return new SurfaceHit(p, new geometry.Normal(n), t);
			}
		}
		return null;
	}

	/** Puts the guide under an axis, named name when given. */
	public void attach(AxisItem axis, String name) {
		// A null name keeps the current name; a null axis leaves the guide unattached.
		if (name != null)
			setName(name);
		if (axis != null)
			axis.addRenderer(this);
	}

	/** The best-scoring result of the profiles for this guide; null when none matches. */
	public SearchResult search(List<SearchProfile> profiles, Object filter, boolean all, int limit) {
		if (profiles == null)
			return null;
		if (!built)
			build();
		SearchResult best = null;
		for (SearchProfile profile : profiles) {
			SearchResult r = profile.evaluate(this);
			// The comparison is strictly greater, so on equal scores the earlier profile wins.
			if (r != null && (best == null || r.getScore() > best.getScore()))
				best = r;
		}
		return best;
	}

	/** Whether a shape (an item) has its centre inside the guide's circle, and so is left out by it. */
	public boolean excludes(Object shape) {
		if (!(shape instanceof SceneObject))
			return false;
		BoundingBox b = ((SceneObject) shape).getBounds();
		// Shapes with invalid bounds are never excluded.
		if (!BoundingBox.isValid(b))
			return false;
		Vector32 c = b.getCenter();
		// Only x and y count, so the test is against a vertical cylinder, and a centre exactly on
		// the circle is kept. Origin 0 with radius 2 excludes a centre at (1, 1, 9): √2 < 2.
		return Math.hypot(c.x - origin.x, c.y - origin.y) < scale;
	}

	/** The scene shape of the guide for a view. */
	public SceneShapeHolder render(Query context, Object owner) {
		if (!built)
			build();
		return new SceneShapeHolder(new SceneShape(this, owner));
	}

	/** Holder of the scene shape built for a guide. */
	public static class SceneShapeHolder {
		public final SceneShape group;

		public SceneShapeHolder(SceneShape group) {
			this.group = group;
		}
	}
}
