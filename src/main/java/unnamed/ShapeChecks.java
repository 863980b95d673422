package unnamed;

import geometry.Vertex;

import java.util.List;

/** Checks of shape outlines. */
public final class ShapeChecks {

	private ShapeChecks() {
	}

	/** Whether the outline has four corners with right angles (the cosine of each within the tolerance). */
	public static boolean isRectangular(List<Vertex> outline, double tolerance) {
		// Exactly four corners are required; any other count fails.
		if (outline == null || outline.size() != 4)
			return false;
		for (int i = 0; i < 4; i++) {
			// Indices wrap with % 4, so at i = 3 the edges compared are 3 to 0 and 0 to 1.
			geometry.Normal a = Bounds.direction(outline.get(i), outline.get((i + 1) % 4));
			geometry.Normal b = Bounds.direction(outline.get((i + 1) % 4), outline.get((i + 2) % 4));
			// A corner whose directions are missing fails the check.
			if (a == null || b == null || Math.abs(Bounds.dot(a, b)) > tolerance)
				return false;
		}
		return true;
	}
}
