/*
 * Drives the scene options page through its setting keys and checks that values reach the render
 * settings or read back, with the spikes fraction clamped to 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SceneOptionsPluginTest {

	@Test
	void optionsPageSetsTheRenderTweaks() {
		SceneOptionsPlugin page = new SceneOptionsPlugin();
		assertTrue(page.getSettings().length > 0);

		assertTrue(page.setValue(ViewSetting.OVERLAP, 0.25, false));
		assertEquals(0.25, RenderSettings.getOverlap());
		page.setValue(ViewSetting.INFLATE, 0.5, false);
		assertEquals(0.5, page.getValue(ViewSetting.INFLATE));
		page.setValue(ViewSetting.HISTO_SPIKES, 1.5, false);
		assertEquals(1.0, page.getValue(ViewSetting.HISTO_SPIKES), "the spikes fraction stays within 0 and 1");
		// With no 3D view open, the method setting reports the bounding-box frustum mode.
		assertEquals(FrustumMode.BOUNDING_BOX_INTERSECTS_FRUSTUM, page.getValue(ViewSetting.METHOD), "no 3D view open");
	}
}
