package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import geometry.Extents;
import geometry.Pixel;
import geometry.Point2;
import geometry.Point3;
import geometry.Vector3;

/**
 * Projects the points of a scene node onto a target: the node with the matrix that places it, the point
 * tree it walks (its geometry), and the settings and element filter of its own (none: the task's, all).
 */
public class Projector {

	private final SceneNode node;
	private final Matrix matrix;
	private final ProjectionTarget target;
	private final TextUtil geometry;
	/**
	 * Null until setSettings, so resolveSettings gives the fallback.
	 */
	private ProjectionSettings settings;
	private Predicate<Element2> filter;

	public Projector(SceneNode node, Matrix matrix, ProjectionTarget target, TextUtil geometry) {
		this.node = node;
		this.matrix = matrix;
		this.target = target;
		this.geometry = geometry;
	}

	public SceneNode getNode() {
		return node;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public ProjectionTarget getTarget() {
		return target;
	}

	/** The root of the point tree projected. */
	public TextUtil getGeometry() {
		return geometry;
	}

	public void setSettings(ProjectionSettings settings) {
		this.settings = settings;
	}

	/** The projector's own settings, else the given ones. */
	public ProjectionSettings resolveSettings(ProjectionSettings fallback) {
		return settings != null ? settings : fallback;
	}

	public void setFilter(Predicate<Element2> filter) {
		this.filter = filter;
	}

	/** The elements of the node to write; null for all. */
	public Predicate<Element2> createFilter(TextUtil node) {
		// The same filter is used for every node, whatever node is given.
		return filter;
	}

	/** Walks the point tree; the visitor returns false to leave out a node's children. */
	public ConversionStatus traverse(Predicate<TextUtil> visitor) {
		// Without a point tree nothing is visited, and the status is PROJECTION.
		if (geometry == null)
			return ConversionStatus.PROJECTION;
		geometry.visit(visitor);
		return ConversionStatus.SUCCESS;
	}
	// equirectangular panoramas: a direction (y up) has the yaw atan2(x, z) and the pitch above the horizon;
	// the yaw runs over the width from -pi, the pitch over the height from +pi/2

	/** The colour of the panorama in the direction: the mean of the samples x samples pixels there; background without image. */
	public static Color sample(Vector3 direction, BufferedImage panorama, int samples, Color background) {
		if (panorama == null)
			return background;
		double yaw = Math.atan2(direction.x, direction.z);
		double pitch = Math.atan2(direction.y, Math.hypot(direction.x, direction.z));
		int w = panorama.getWidth(), h = panorama.getHeight();
		// Example: yaw 0 (along +z) in an image 2048 wide gives (0+pi)/(2pi)*2048 = 1024, the
		// middle column; pitch 0 gives row h/2.
		int cx = (int) Math.floor((yaw + Math.PI) / (2 * Math.PI) * w);
		int cy = (int) Math.floor((Math.PI / 2 - pitch) / Math.PI * h);
		// A sample count below 1 counts as 1, so at least one pixel is read and the division never
		// meets zero.
		int n = Math.max(1, samples), r = 0, g = 0, b = 0;
		for (int dy = 0; dy < n; dy++)
			for (int dx = 0; dx < n; dx++) {
				// Columns wrap because yaw -pi and +pi meet at the seam; rows are clamped at the
				// poles. The block is centred: n=3 reads offsets -1..1.
				int rgb = panorama.getRGB(Math.floorMod(cx + dx - n / 2, w), Math.min(h - 1, Math.max(0, cy + dy - n / 2)));
				// The alpha bits are dropped, so the result is always opaque.
				r += (rgb >> 16) & 0xff;
				g += (rgb >> 8) & 0xff;
				b += rgb & 0xff;
			}
		// Integer division truncates the mean. The sums stay within int while n is under about
		// 2900.
		return new Color(r / (n * n), g / (n * n), b / (n * n));
	}

	/** The pixel (and the distance as z) of a direction given by latitude and longitude (radians) in a panorama of the size. */
	public static Point2 toScreen(double latitude, double longitude, double altitude, int width, int height) {
		// Latitude +pi/2 maps to y 0 (the top) and -pi/2 to height; longitude -pi maps to x 0.
		// Altitude passes through as z.
		return new Point2((longitude + Math.PI) / (2 * Math.PI) * width, (Math.PI / 2 - latitude) / Math.PI * height, altitude);
	}

	/** The pixel of a direction (x the yaw, y the pitch, radians) in a panorama of the size. */
	public static Pixel toPixel(Point2 direction, int width, int height) {
		// Pitch goes first because toScreen takes latitude before longitude.
		Point2 p = toScreen(direction.y, direction.x, 0, width, height);
		// Yaw +pi lands on x == width and wraps to column 0. Pitch -pi/2 gives row height, which
		// is clamped to height-1.
		return new Pixel(Math.floorMod((int) Math.floor(p.x), width), Math.min(height - 1, Math.max(0, (int) Math.floor(p.y))));
	}

	/** The direction of a point seen from the panorama (x the yaw, y the pitch, z the distance). */
	private static Point2 direction(Point3 point, Matrix inverse) {
		// A copy, so the caller's point is not changed. With no inverse, the point is taken as
		// already in the panorama frame.
		Point3 p = new Point3(point);
		if (inverse != null)
			inverse.transform(p);
		return new Point2(Math.atan2(p.x, p.z), Math.atan2(p.y, Math.hypot(p.x, p.z)), Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z));
	}

	/**
	 * The segment from a to b seen from a panorama of the size whose pose is the matrix (inverse: world to
	 * panorama): "points" the directions of a and b (Point2[]), "yawSpan" and "pitchSpan" the turn from a to
	 * b (radians), "nearest" the nearer of a and b, "track" the directions along the segment (Point2 list).
	 */
	public static PropertyMap project(int width, int height, Matrix matrix, Matrix inverse, Point3 a, Point3 b) {
		Point2 da = direction(a, inverse), db = direction(b, inverse);
		// Brought into (-pi, pi], the shorter turn. Example: yaw 170° to -170° gives -340° raw,
		// which becomes +20°.
		double yawSpan = db.x - da.x;
		while (yawSpan > Math.PI)
			yawSpan -= 2 * Math.PI;
		while (yawSpan <= -Math.PI)
			yawSpan += 2 * Math.PI;
		ArrayList<Point2> track = new ArrayList<>();
		// At least 2 steps. A width of 1000 gives 100 steps, which is 101 track points counting
		// both ends.
		int steps = Math.max(2, width / 10);
		for (int i = 0; i <= steps; i++) {
			double t = (double) i / steps;
			// Interpolated along the straight segment in space, not evenly in angle.
			track.add(direction(new Point3(a.x + t * (b.x - a.x), a.y + t * (b.y - a.y), a.z + t * (b.z - a.z)), inverse));
		}
		PropertyMap result = new PropertyMap();
		result.put("points", new Point2[] { da, db });
		result.put("yawSpan", yawSpan);
		// Not wrapped, since pitch stays within [-pi/2, pi/2].
		result.put("pitchSpan", db.y - da.y);
		// On a tie, a is the nearest.
		result.put("nearest", da.z <= db.z ? a : b);
		result.put("track", track);
		return result;
	}

	/** The pixels the points cover in a panorama of the size: columns x to z, rows y to w. */
	public static Extents projectBounds(int width, int height, Matrix matrix, Matrix inverse, List<?> points) {
		// An empty list leaves the minimums at +infinity and the maximums at -infinity.
		double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		// Each element must be a Point3, or the cast throws. Columns are not unwrapped, so points
		// on both sides of the seam span nearly the full width.
		for (Object o : points) {
			Pixel p = toPixel(direction((Point3) o, inverse), width, height);
			minX = Math.min(minX, p.x);
			minY = Math.min(minY, p.y);
			maxX = Math.max(maxX, p.x);
			maxY = Math.max(maxY, p.y);
		}
		return new Extents(minX, minY, maxX, maxY);
	}
}
