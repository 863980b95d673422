/*
 * Checks the DEMO_PATCH preset of ShadowEffect, and that its copy constructor gives a copy whose
 * opacity changes apart from the original. It also checks the byte layout that serialize writes.
 */
package app.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class ShadowEffectTest {

	@Test
	void patchPresetIsCopiedAndSerialisedForTheKernel() {
		ShadowEffect patch = new ShadowEffect(DemoFeature.DEMO_PATCH);
		assertEquals(2, patch.getKind());
		assertEquals(new Color(160, 160, 160, 160), patch.getSecondaryColor());
		assertEquals(10, patch.getDensity());

		ShadowEffect copy = new ShadowEffect(patch).setOpacity(0.5f);
		// serialize must fill exactly 28 bytes: the kind 2 at byte 0, another 2 at byte 1, 0.2f at
		// byte 4, the primary colour's RGB at 12 and the opacity at 24.
		ByteBuffer data = ByteBuffer.allocate(28);
		copy.serialize(data);
		assertEquals(28, data.position());
		assertEquals(2, data.get(0));
		assertEquals(2, data.get(1));
		assertEquals(0.2f, data.getFloat(4));
		assertEquals(patch.getPrimaryColor().getRGB(), data.getInt(12));
		assertEquals(0.5f, data.getFloat(24));
		// The original still has opacity 1.0 after the copy's setOpacity(0.5f).
		assertEquals(1.0f, patch.getOpacity());
	}
}
