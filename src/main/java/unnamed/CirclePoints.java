package unnamed;

import geometry.Vector32;
import geometry.Vertex;

/** Points of a circle in the plane of a frame (its u and v axes) around the frame's origin. */
public final class CirclePoints {

	private CirclePoints() {
	}

	public static Vertex[] build(Camera frame, double radius, int segments) {
		Vertex[] points = new Vertex[segments];
		for (int i = 0; i < segments; i++) {
			// Evenly spaced from angle 0 without repeating it. With segments 4 the angles are 0,
			// 90, 180 and 270 degrees. Segments 0 gives an empty array.
			double a = 2 * Math.PI * i / segments;
			Vector32 p = frame.pointAt(radius * Math.cos(a), radius * Math.sin(a), 0);
			points[i] = new Vertex(p);
		}
		return points;
	}
}
