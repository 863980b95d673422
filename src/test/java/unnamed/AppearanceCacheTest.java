/*
 * Checks that AppearanceCache returns the same Appearance when the same unselected request is
 * repeated, and colours it with the given colour. A selected role instead takes its colour from
 * the static selectedColors map, keyed by name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.vecmath.Color3f;
import org.junit.jupiter.api.Test;

class AppearanceCacheTest {

	/**
	 * Reads the material's diffuse colour into a new Color3f, which is the value the colour checks
	 * compare.
	 */
	private static Color3f diffuse(Appearance a) {
		Color3f c = new Color3f();
		a.getMaterial().getDiffuseColor(c);
		return c;
	}

	@Test
	void appearanceOfARoleIsBuiltOnceInItsColour() {
		AppearanceCache cache = new AppearanceCache();
		Appearance plain = cache.getAppearance(ColorRole.UNSELECTED, "plate", "", "", Color.RED, null, false);
		assertSame(plain, cache.getAppearance(ColorRole.UNSELECTED, "plate", "", "", Color.RED, null, false));
		assertEquals(new Color3f(1, 0, 0), diffuse(plain));

		// selectedColors is static, so this entry for "plate" stays in place for any later code in
		// the same JVM.
		AppearanceCache.selectedColors.put("plate", AppearanceCache.greenVector);
		Appearance selected = cache.getAppearance(ColorRole.SELECTED, "plate", "", "", Color.RED, null, false);
		assertEquals(new Color3f(0, 1, 0), diffuse(selected));
		assertEquals(Color.GREEN, AppearanceCache.resolveSelectedColor(ColorRole.SELECTED, "plate", Color.RED, null));
	}
}
