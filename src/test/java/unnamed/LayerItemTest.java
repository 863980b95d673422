/*
 * Checks a LayerItem made from a ConstraintItem: its box, its filter properties and its binary
 * round trip, the anchor panel LayerSlicer finds, and the handler actions that set and clear the
 * layer's filter. Each test builds the same box from an opened project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.effect.FilterMode;
import app.effect.Platform2;

import geometry.Vertex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class LayerItemTest {

	/**
	 * Four vertices spanning 0 to 2 on each axis give a box 2 wide whose centre is at 1.
	 */
	static ConstraintItem box(Project project) {
		ConstraintItem item = new ConstraintItem(AppContext3.getInstance(), project);
		item.setVertices(List.of(new Vertex(0, 0, 0), new Vertex(2, 0, 0), new Vertex(2, 2, 2), new Vertex(0, 2, 2)));
		item.setModel(CloudModel.of(project));
		return item;
	}

	@Test
	void layerOfAnItemKeepsItsBoxFilterStateAndBinaryForm() throws Exception {
		Project project = SelectionMenuProviderTest.openProject();
		LayerItem layer = LayerItem.instantiate(box(project), LayerItem.class);
		assertNotNull(layer);
		assertEquals(2.0, layer.getBox().getWidth(), 1e-9);

		// Applying ISOLATE sets that property and clears IGNORE.
		layer.applyMode(FilterMode.ISOLATE);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.ISOLATE));
		assertEquals(Boolean.FALSE, layer.getValue(FilterProperty.IGNORE));

		layer.setDisplayFactor(2.5f, false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The display factor of 2.5 is written out and read back into a fresh layer, whose
		// readFrom reports success with true.
		layer.writeTo(new OutputContext(new DataOutputStream(bytes), null, null));
		LayerItem read = new LayerItem();
		assertTrue(read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), null, null));
		assertEquals(2.5f, read.getDisplayFactor());
	}

	@Test
	void anchorOfAnItemIsAPanelAroundItsCentre() {
		Project project = SelectionMenuProviderTest.openProject();
		// With 0.5 the test expects a panel 1.0 wide, half the box's 2.0, still centred at x 1.0.
		Panel anchor = LayerSlicer.findAnchor(box(project), 0.5);
		assertNotNull(anchor);
		assertEquals(1.0, anchor.getBox().getWidth(), 1e-9);
		assertEquals(1.0, anchor.getBox().getCenter().x, 1e-9);
	}

	@Test
	void handlerActionsSetAndClearTheLayersFilter() {
		Project project = SelectionMenuProviderTest.openProject();
		LayerItem layer = LayerItem.instantiate(box(project), LayerItem.class);
		Platform2 handler = new Platform2(FilterMode.EXCLUDE);

		// Applying the handler sets EXCLUDE on the layer and adds the layer to the handler's
		// items.
		new ApplyHandlerAction(null, "apply", handler, layer).actionPerformed(null);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.EXCLUDE));
		assertTrue(handler.getItems().contains(layer));

		new ApplyNoneHandlerAction(null, "none", handler, layer).actionPerformed(null);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.IGNORE));

		new ApplyHandlerAction(null, "apply", handler, layer).actionPerformed(null);
		// Removing after an apply leaves the layer on IGNORE, as the none action does, and empties
		// the handler's items.
		new RemoveHandlerAction(null, "remove", handler, layer).actionPerformed(null);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.IGNORE));
		assertTrue(handler.getItems().isEmpty());

		// the filter set as a property of the layer
		assertTrue(layer.setState(FilterProperty.ISOLATE, true, false));
		// setState returned true for the change, and the property now reads back as set.
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.ISOLATE));
		layer.setState(FilterProperty.IGNORE, true, false);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.IGNORE));
	}
}
