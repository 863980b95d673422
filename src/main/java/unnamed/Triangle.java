package unnamed;

import geometry.Coordinate2;
import geometry.Vector32;

/** Triangle and circle measures of outlines. */
public final class Triangle {

	private Triangle() {
	}

	public static Vector32 centroid(Coordinate2 a, Coordinate2 b, Coordinate2 c) {
		// This is the mean of the three corners: (0,0,0), (3,0,0) and (0,3,0) give (1,1,0).
		return new Vector32((a.x() + b.x() + c.x()) / 3, (a.y() + b.y() + c.y()) / 3, (a.z() + b.z() + c.z()) / 3);
	}

	/** Signed distance of (x, y) to the circle around (cx, cy) with the radius: negative inside. */
	public static double circleDistance(double x, double y, double cx, double cy, double radius) {
		// For example, (3, 4) against radius 5 around the origin gives 0, a point on the circle.
		return Math.hypot(x - cx, y - cy) - radius;
	}
}
