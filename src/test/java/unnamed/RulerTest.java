/*
 * Checks that a ruler of length 3 renders three dashes followed by one space.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RulerTest {

	@Test
	void makesDashesAndASpace() {
		assertEquals("--- ", new Ruler(3).makeRuler());
	}
}
