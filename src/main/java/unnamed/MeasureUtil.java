package unnamed;

import geometry.Vector3;
import geometry.Vertex;

import java.util.List;

/** Measures of outlines. */
public final class MeasureUtil {

	private MeasureUtil() {
	}

	/** The unit normal of the plane of the outline; (0, 0, 1) when it has no area. */
	public static Vector3 planeNormal(List<Vertex> outline) {
		Vector3 n = ListUtils.computeNormal(outline);
		// A null normal from a degenerate outline falls back to the z axis.
		return n != null ? n : new Vector3(0, 0, 1);
	}
}
