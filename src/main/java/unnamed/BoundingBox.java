package unnamed;

import geometry.Point2;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vertex;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Axis aligned box around points. A box may be bound to a frame: the points it is given are world
 * points, and it holds them in that frame's coordinates. A new box holds no point and is not valid.
 */
public class BoundingBox {

	private final Point2 min = new Point2();
	private final Point2 max = new Point2();

	/** Frame whose coordinates the box is kept in; null for world coordinates. */
	private final Camera frame;

	/** Whether the points came from gridded (row by column) scans. */
	private boolean grid;

	public BoundingBox() {
		this(null);
	}

	public BoundingBox(Camera frame) {
		this.frame = frame;
		clear();
	}

	/** Box, in the coordinates of baseFrame, around the width x height rectangle of localFrame. */
	public static BoundingBox of(Camera localFrame, Camera baseFrame, double width, double height) {
		BoundingBox box = new BoundingBox(baseFrame);
		// Without a local frame the box stays empty, so it is not valid.
		if (localFrame != null)
			box.include(localFrame.cornersOf(0.0, 0.0, 0.0, width, height));
		return box;
	}

	/** Whether this box holds any point. */
	public boolean isValid() {
		return isValid(this);
	}

	public static boolean isValid(BoundingBox box) {
		return box != null && box.hasPoints();
	}

	private void clear() {
		// An empty box has min at +infinity and max at -infinity. The first include therefore sets
		// both to that point, and hasPoints stays false until then.
		min.set(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
		max.set(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
	}

	/** A box with the same frame, extent and grid flag. */
	public BoundingBox copy() {
		// The copy shares the same frame reference and keeps the grid flag.
		BoundingBox box = new BoundingBox(frame);
		box.min.set(min);
		box.max.set(max);
		box.grid = grid;
		return box;
	}

	public boolean hasGrid() {
		return grid;
	}

	public void setGrid(boolean grid) {
		this.grid = grid;
	}

	public boolean hasPoints() {
		// A single point gives min equal to max, which is valid with zero extent.
		return min.x <= max.x && min.y <= max.y && min.z <= max.z;
	}

	public void include(double x, double y, double z) {
		if (frame != null) {
			// World points are stored in frame coordinates. Every read-out (min, max, size,
			// centre) is in the frame unless asked for in world.
			Vector32 local = frame.toLocal(new Vector32(x, y, z));
			x = local.x;
			y = local.y;
			z = local.z;
		}
		min.set(Math.min(min.x, x), Math.min(min.y, y), Math.min(min.z, z));
		max.set(Math.max(max.x, x), Math.max(max.y, y), Math.max(max.z, z));
	}

	public void extend(double x, double y, double z) {
		include(x, y, z);
	}

	public void include(Tuple3d p) {
		if (p != null)
			include(p.x, p.y, p.z);
	}

	public void include(Tuple3f p) {
		if (p != null)
			include(p.x, p.y, p.z);
	}

	public void include(Iterable<? extends Tuple3f> points) {
		if (points != null)
			for (Tuple3f p : points)
				include(p);
	}

	/** Takes in the corners of another box (in world coordinates when it has a frame). */
	public void include(BoundingBox other) {
		if (isValid(other))
			for (Vertex corner : other.getVertices(true))
				include(corner);
	}

	public void add(BoundingBox other) {
		include(other);
	}

	public void add(Tuple3d p) {
		include(p);
	}

	/** Scales the box about its centre. */
	public void scale(double factor) {
		// For example, x from 0 to 4 with factor 2 becomes -2 to 6. A negative factor leaves min
		// above max, and the box stops being valid.
		if (!hasPoints())
			return;
		Vector32 c = getCenter();
		min.set(c.x + (min.x - c.x) * factor, c.y + (min.y - c.y) * factor, c.z + (min.z - c.z) * factor);
		max.set(c.x + (max.x - c.x) * factor, c.y + (max.y - c.y) * factor, c.z + (max.z - c.z) * factor);
	}

	/** Moves each side outwards by the given margins. */
	public void grow(double dx, double dy, double dz) {
		// Negative margins above half an extent leave min above max, so the box is no longer
		// valid.
		if (!hasPoints())
			return;
		min.set(min.x - dx, min.y - dy, min.z - dz);
		max.set(max.x + dx, max.y + dy, max.z + dz);
	}

	public Vector32 getMin() {
		return new Vector32(min);
	}

	public Vector32 getMax() {
		return new Vector32(max);
	}

	public Vector32 min() {
		return getMin();
	}

	public Vector32 max() {
		return getMax();
	}

	public Vector32 getCenter() {
		return new Vector32(0.5 * (min.x + max.x), 0.5 * (min.y + max.y), 0.5 * (min.z + max.z));
	}

	public Vector3 getSize() {
		return new Vector3(getWidth(), getHeight(), getDepth());
	}

	/** Extent along x. */
	public double getWidth() {
		// On an empty box the extents are -infinity, because -infinity minus +infinity.
		return max.x - min.x;
	}

	/** Extent along y. */
	public double getHeight() {
		return max.y - min.y;
	}

	/** Extent along z. */
	public double getDepth() {
		return max.z - min.z;
	}

	public double getHalfWidth() {
		return 0.5 * getWidth();
	}

	public double getHalfDepth() {
		return 0.5 * getDepth();
	}

	/** The smallest of the three extents. */
	public double getThickness() {
		return Math.min(getWidth(), Math.min(getHeight(), getDepth()));
	}

	/** Distance from the point to the box; 0 inside it. */
	public double distanceTo(double x, double y, double z) {
		// On each axis the gap is 0 between min and max. On an empty box the distance is infinite.
		double dx = Math.max(0.0, Math.max(min.x - x, x - max.x));
		double dy = Math.max(0.0, Math.max(min.y - y, y - max.y));
		double dz = Math.max(0.0, Math.max(min.z - z, z - max.z));
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public boolean intersects(BoundingBox other) {
		// Empty boxes never intersect. Boxes that only touch do count as intersecting.
		return isValid(this) && isValid(other)
				&& min.x <= other.max.x && other.min.x <= max.x
				&& min.y <= other.max.y && other.min.y <= max.y
				&& min.z <= other.max.z && other.min.z <= max.z;
	}

	/**
	 * Corner i of the box: bit 0 of i picks max x, bit 1 max y, bit 2 max z. With world set, a box
	 * bound to a frame gives the corner in world coordinates.
	 */
	public Vector32 getCorner(int i, boolean world) {
		double x = (i & 1) == 0 ? min.x : max.x;
		double y = (i & 2) == 0 ? min.y : max.y;
		double z = (i & 4) == 0 ? min.z : max.z;
		if (world && frame != null)
			return new Vector32(frame.toWorld(x, y, z));
		return new Vector32(x, y, z);
	}

	/** The eight corners, in the order of {@link #getCorner(int, boolean)}. */
	public Vertex[] getVertices(boolean world) {
		Vertex[] corners = new Vertex[8];
		for (int i = 0; i < 8; i++)
			corners[i] = new Vertex(getCorner(i, world));
		return corners;
	}
}
