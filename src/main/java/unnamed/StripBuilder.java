package unnamed;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.vecmath.Vector3d;

import geometry.ColorBuffer;
import geometry.Normal;
import geometry.Vertex;

/** Builds the point strips of the overlays drawn in the views (view cones and their outlines). */
public final class StripBuilder {

	private StripBuilder() {
	}

	/**
	 * The outline of a view cone as a fan: the apex (when closed) and the points of the arc at the length from
	 * it, from -halfAngle to +halfAngle (radians) around the normal, starting along the direction.
	 * Null when the direction and the normal are parallel.
	 */
	public static Vertex[] buildCone(Vertex apex, boolean closed, Normal direction, Normal normal, float halfAngle,
			float length, int segments) {
		Vector3d dir = new Vector3d(direction);
		Vector3d axis = new Vector3d(normal);
		// A zero vector cannot be normalized, so the build stops here.
		if (dir.lengthSquared() == 0 || axis.lengthSquared() == 0)
			return null;
		dir.normalize();
		axis.normalize();
		Vector3d side = new Vector3d();
		side.cross(axis, dir);
		// Both vectors are unit length, so this test means a sine below 1e-6 between them.
		if (side.lengthSquared() < 1e-12)
			return null;
		side.normalize();
		// There is at least one segment, so the angle step never divides by zero.
		int n = Math.max(1, segments);
		// The arc has n + 1 points, plus one for the apex: 8 segments, closed, give 10 points.
		Vertex[] points = new Vertex[n + 1 + (closed ? 1 : 0)];
		int k = 0;
		if (closed)
			points[k++] = new Vertex(apex);
		for (int i = 0; i <= n; i++) {
			// Example: halfAngle 0.5 with 4 segments gives the angles -0.5, -0.25, 0, 0.25 and
			// 0.5.
			double a = -halfAngle + 2.0 * halfAngle * i / n;
			double c = Math.cos(a) * length;
			double s = Math.sin(a) * length;
			points[k++] = new Vertex((float) (apex.x + dir.x * c + side.x * s), (float) (apex.y + dir.y * c + side.y * s),
					(float) (apex.z + dir.z * c + side.z * s));
		}
		return points;
	}

	/** The points as a line strip in one colour; closed joins the last point to the first. */
	public static GeometryArray buildOutline(Vertex[] points, boolean closed, ColorBuffer color, float offset) {
		// Closing repeats the first point, so 5 points make a strip of 6.
		int n = points.length + (closed ? 1 : 0);
		LineStripArray lines = new LineStripArray(n, GeometryArray.COORDINATES | GeometryArray.COLOR_3,
				new int[] { n });
		for (int i = 0; i < n; i++) {
			Vertex p = points[i % points.length];
			// The offset moves each point in z only.
			lines.setCoordinate(i, new float[] { p.x, p.y, p.z + offset });
			lines.setColor(i, new float[] { (float) color.x, (float) color.y, (float) color.z });
		}
		return lines;
	}
}
