/*
 * Builds a model tree and a companion tree with the same names and puts attributes on the
 * companion's root and first child. After mergeTree they are expected on the matching model nodes.
 * A companion whose root is named differently is expected to be refused.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The attributes of a companion tree are merged into the model tree, node by node by name. */
class PullUpRunnerTest {

	@Test
	void mergesAttributeTrees() {
		// The runner is built over a FileSource for a file name that is never opened here.
		PullUpRunner runner = new PullUpRunner(new FileSource(null, new File("plant.rvm")));
		Item model = node("SITE", node("PIPE"), node("VALVE"));
		Item companion = node("SITE", node("PIPE"), node("VALVE"));
		companion.getChild(0).setAttributes(Map.of("SPEC", "A1"));
		companion.setAttributes(Map.of("OWNER", "X"));

		assertTrue(runner.mergeTree(model, companion));
		assertEquals("X", model.getAttribute("OWNER"));
		assertEquals("A1", model.getChild(0).getAttribute("SPEC"));
		assertFalse(runner.mergeTree(model, node("OTHER")));
	}

	/**
	 * Builds a named Item with the given children added in order.
	 */
	private static Item node(String name, Item... children) {
		Item item = new Item();
		item.setName(name);
		for (Item child : children)
			item.addChild(child);
		return item;
	}
}
