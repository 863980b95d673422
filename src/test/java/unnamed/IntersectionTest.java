/*
 * Fits a plane by least squares to five points that all satisfy x = y, and checks that its normal
 * is horizontal and perpendicular to that plane and that the fit error is zero.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

class IntersectionTest {

	@Test
	void fitsAVerticalPlaneAcrossTheDiagonal() {
		List<Point3d> points = List.of(new Point3d(0, 0, 0), new Point3d(1, 1, 0), new Point3d(0, 0, 1),
				new Point3d(2, 2, 3), new Point3d(-1, -1, 2));

		Intersection plane = Intersection.find(points, Intersection.Mode.LEAST_SQUARES, false);

		// |nx − ny| / √2 is 1 for a unit normal of ±(1, −1, 0)/√2, so either sign passes.
		assertEquals(1, Math.abs(plane.normal.x - plane.normal.y) / Math.sqrt(2), 1e-6);
		assertEquals(0, plane.normal.z, 1e-6);
		assertEquals(0, plane.error, 1e-9);
	}
}
