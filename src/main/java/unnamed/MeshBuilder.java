package unnamed;

import geometry.Vertex;

/** Outline points of round marks drawn around a frame. */
public final class MeshBuilder {

	private MeshBuilder() {
	}

	/** The circle of the radius around the frame's origin in its plane, with the number of segments. */
	public static Vertex[] buildPoints(Camera frame, double radius, int segments) {
		// A null frame gives an empty array, never null.
		return frame == null ? new Vertex[0] : CirclePoints.build(frame, radius, segments);
	}
}
