/*
 * Checks a constraint item shaped as the unit square in the z = 0 plane: picking a vertex handle
 * with a box, a point-inside test, and how an edge selection marks the item.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Vertex;

import java.util.List;

import org.junit.jupiter.api.Test;

class SceneObjectTest {

	private static ConstraintItem square() {
		ConstraintItem item = new ConstraintItem();
		item.setVertices(List.of(new Vertex(0, 0, 0), new Vertex(1, 0, 0), new Vertex(1, 1, 0), new Vertex(0, 1, 0)));
		return item;
	}

	@Test
	void findsAHandleOnAVertexInsideABox() {
		ConstraintItem item = square();
		BoundingBox box = new BoundingBox();
		box.include(0.9, 0.9, -0.1);
		box.include(1.1, 1.1, 0.1);
		// The box spans 0.9 to 1.1 on x and y and -0.1 to 0.1 on z, so only vertex (1,1,0), third
		// in the list and index 2, lies inside it.
		Handle handle = item.getHandle(box, null);
		assertNotNull(handle);
		assertEquals(2, handle.getIndex());
		assertTrue(item.isInside(0.5, 0.5, 0, null));
		box = new BoundingBox();
		box.include(5, 5, 5);
		box.include(6, 6, 6);
		// A box from 5 to 6 on every axis holds no vertex, so no handle comes back.
		assertNull(item.getHandle(box, null));
	}

	@Test
	void selectionTakesOverTheSelectedEdge() {
		ConstraintItem item = square();
		Selection selection = new Selection();
		selection.setPrimary(new Hit(HitType.EDGE, HitSpace.SCENE, 1));
		item.setSelection(selection);
		assertTrue(item.hasEdgeSelection());
		assertFalse(item.hasFaceSelection());
		assertTrue(item.isHighlighted());
	}
}
