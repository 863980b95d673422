package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PropertyMapTest {

	@Test
	void settingsTextIsReadIntoTypedValuesInOrder() {
		PropertyMap map = new PropertyMap();
		map.parse("# settings\nlimit=12\nscale: 0.5\nsnap = true\nname=grid\n");
		assertEquals(12, map.getInt("limit", 0));
		assertEquals(0.5, map.getDouble("scale", 1.0));
		assertTrue(map.getBoolean("snap", false));
		assertEquals(7, map.getInt("name", 7)); // not a number: the fallback
		assertEquals("none", map.getString("missing", "none"));
		assertEquals("scale", map.keyAt(1));
		assertFalse(map.has("# settings"));
	}
}
