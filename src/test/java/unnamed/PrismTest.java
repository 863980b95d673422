/*
 * Builds a 2 × 2 square base extruded 3 units, then checks its measures, its point containment,
 * and that reading face vertices leaves it unchanged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Vertex;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PrismTest {

	private static Prism box() {
		Prism prism = new Prism();
		// The four corners at y = 0 span x and z from 0 to 2, so the base area is 4. With height
		// 3, the volume is 12 and the area is 2 × 4 + 4 × 2 × 3 = 32.
		List<Vertex> square = new ArrayList<>(List.of(new Vertex(0, 0, 0), new Vertex(2, 0, 0), new Vertex(2, 0, 2), new Vertex(0, 0, 2)));
		prism.resizeFace(square, null, null, 3.0, true);
		prism.updateGeometry();
		return prism;
	}

	@Test
	void measuresVolumeAndArea() {
		Prism prism = box();
		assertEquals(12.0, prism.getVolume(), 1e-6);
		assertEquals(4.0, prism.getBaseArea(), 1e-6);
		assertEquals(2 * 4.0 + 4 * 2 * 3.0, prism.getArea(), 1e-6);
		assertEquals(12.0, ((Measure<?>) prism.getPropertyValue(ShapeProperty.VOLUME)).doubleValue(), 1e-6);
		assertEquals(3.0, ((Measure<?>) prism.getPropertyValue(ShapeProperty.HEIGHT)).doubleValue(), 1e-6);
	}

	@Test
	void containsPointsBetweenItsCaps() {
		Prism prism = box();
		// The vertex one past the base's points, read with true, gives the extrusion side through
		// the sign of its y. The probes below therefore work whichever way the prism grows: height
		// 1.5 lies inside, 4 lies past the height of 3, and x = 3 lies outside 0 to 2.
		Vertex top = prism.getVertex(prism.getNumPoints(), true);
		double up = Math.signum(top.y);
		assertTrue(prism.containsPoint(1, up * 1.5, 1));
		assertFalse(prism.containsPoint(1, up * 4, 1));
		assertFalse(prism.containsPoint(3, up * 1.5, 1));
		assertEquals(4 * 2, prism.getEdgeCount());
	}

	@Test
	void placedSideFacesLeaveTheShapeAsItIs() {
		Prism prism = box();
		prism.setPosition(new geometry.Point2(10, 0, 0));
		String first = prism.getFaceVertices(1, false).toString();
		assertEquals(first, prism.getFaceVertices(1, false).toString());
	}
}
