/*
 * Gets the box around a list of vertices, skipping any null vertices.
 */
package unnamed;

import geometry.Vertex;

import java.util.List;

/** Measures of point sets. */
public final class PointCloud {

	private PointCloud() {
	}

	public static BoundingBox boundsOf(List<Vertex> points) {
		BoundingBox box = new BoundingBox();
		if (points != null)
			for (Vertex v : points)
				if (v != null)
					box.include(v);
		// A null or empty list returns the new box with nothing included.
		return box;
	}
}
