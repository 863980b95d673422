package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Vector32;

import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.Test;

class BoundingBoxTest {

	@Test
	void boxGrowsAroundPointsAndMeasuresThem() {
		BoundingBox box = new BoundingBox();
		assertFalse(BoundingBox.isValid(box));
		box.include(1, 2, 3);
		box.include(new Vector32(-1, 0, 5));
		assertTrue(BoundingBox.isValid(box));
		assertEquals(new Vector32(0, 1, 4), box.getCenter());
		assertEquals(2.0, box.getWidth(), 1e-12);
		assertEquals(2.0, box.getThickness(), 1e-12);
		assertEquals(0.0, box.distanceTo(0, 1, 4), 1e-12);
		assertEquals(3.0, box.distanceTo(0, 5, 4), 1e-12);

		box.scale(2.0);
		assertEquals(new Vector32(-2, -1, 2), box.getMin());
		BoundingBox other = new BoundingBox();
		other.include(2.5, 1, 4);
		assertFalse(box.intersects(other));
		box.grow(0.5, 0, 0);
		assertTrue(box.intersects(other));
	}

	@Test
	void frameBoxHoldsPointsInFrameCoordinates() {
		// base frame at (10, 0, 0), turned 90 degrees about Y: its X axis is world -Z
		Matrix4d turn = new Matrix4d();
		turn.rotY(Math.PI / 2);
		turn.setTranslation(new geometry.Vector3(10, 0, 0));
		Camera base = new Camera(turn);
		Matrix4d at = new Matrix4d();
		at.setIdentity();
		at.setTranslation(new geometry.Vector3(10, 0, 0));

		BoundingBox box = BoundingBox.of(new Camera(at), base, 4, 2);
		assertTrue(box.getMin().epsilonEquals(new Vector32(0, -1, -2), 1e-9));
		assertTrue(box.getMax().epsilonEquals(new Vector32(0, 1, 2), 1e-9));
		assertTrue(box.getCorner(7, true).epsilonEquals(new Vector32(12, 1, 0), 1e-9));
	}
}
