package unnamed;

import geometry.Vertex;

import java.util.List;

/** Bounding boxes of point lists. */
public final class BoundsFactory {

	private BoundsFactory() {
	}

	public static BoundingBox fromPoints(List<Vertex> points) {
		// The box is built by PointCloud.boundsOf.
		return PointCloud.boundsOf(points);
	}
}
