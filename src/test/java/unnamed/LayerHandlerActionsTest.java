package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import app.effect.FilterMode;
import app.effect.Platform2;

class LayerHandlerActionsTest {

	@Test
	void handlerActionsSetAndClearTheLayersFilter() {
		Project project = SelectionMenuProviderTest.openProject();
		LayerItem layer = LayerItem.instantiate(LayerItemTest.box(project), LayerItem.class);
		Platform2 handler = new Platform2(FilterMode.EXCLUDE);

		new ApplyHandlerAction(null, "apply", handler, layer).actionPerformed(null);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.EXCLUDE));
		assertTrue(handler.getItems().contains(layer));

		new ApplyNoneHandlerAction(null, "none", handler, layer).actionPerformed(null);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.IGNORE));

		new ApplyHandlerAction(null, "apply", handler, layer).actionPerformed(null);
		new RemoveHandlerAction(null, "remove", handler, layer).actionPerformed(null);
		assertEquals(Boolean.TRUE, layer.getValue(FilterProperty.IGNORE));
		assertTrue(handler.getItems().isEmpty());
	}
}
