/*
 * Paints two SliderPanels that differ only in their fifth constructor flag and checks that the
 * pixels differ.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SliderPanelTest {

	/**
	 * Renders the panel at 200 × 20 into an RGB image and returns its pixels row by row.
	 */
	private static int[] paint(SliderPanel panel) {
		panel.setSize(200, 20);
		BufferedImage image = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
		panel.paint(image.getGraphics());
		return image.getRGB(0, 0, 200, 20, null, 0, 200);
	}

	@Test
	void aPanelWithoutValueDrawsNoNumber() {
		int[] withValue = paint(new SliderPanel(0, 100, 1, false, true, false));
		int[] withoutValue = paint(new SliderPanel(0, 100, 1, false, false, false));
		assertFalse(Arrays.equals(withValue, withoutValue));
	}
}
