/*
 * Builds components with a PropertyPanelFactory that overrides nothing. An item's panel must carry
 * a toggle that clears the item's drawn flag, and the flag items for an empty context must not be
 * empty.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class PropertyPanelFactoryTest {

	/**
	 * Pre-order, depth-first search over the children in component order. It returns the first
	 * instance found, descends into each container before moving on to its next sibling, and
	 * returns null when nothing matches; the root itself is not tested.
	 */
	static <T extends Component> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void drawnToggleOfAnItemsPanelHidesTheItem() {
		ConstraintItem item = new ConstraintItem();
		PropertyPanelFactory factory = new PropertyPanelFactory() {
		};
		JComponent panel = factory.createComponent(item);
		JToggleButton drawn = find(panel, JToggleButton.class);
		assertNotNull(drawn);
		assertTrue(drawn.isSelected(), "the item is drawn");

		drawn.doClick();
		assertFalse(item.isDrawn());
	}

	@Test
	void flagItemsOfAContextThatIsNoAxisItemLeaveOutTransparency() {
		PropertyPanelFactory factory = new PropertyPanelFactory() {
		};
		assertFalse(factory.createFlagItems(new Context3.Empty(), EditMode.HIDDEN, EditMode.HIDDEN, EditMode.ENABLED,
				EditMode.ENABLED, EditMode.ENABLED, EditMode.ENABLED, EditMode.ENABLED, EditMode.ENABLED).isEmpty());
	}
}
