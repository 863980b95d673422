/*
 * Checks that merging a folder of images stacks them in name order: a.png forms the bottom layer
 * and b.png is drawn over it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageLayerCodecTest {

	@TempDir
	Path dir;

	@Test
	void mergingAFolderLaysItsImagesOverEachOtherInNameOrder() throws Exception {
		File layers = dir.resolve("layers").toFile();
		layers.mkdir();
		BufferedImage bottom = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bottom.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 4, 4);
		g.dispose();
		BufferedImage top = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		// top is fully transparent except at pixel (1, 1), so only that pixel covers the red below
		// it.
		top.setRGB(1, 1, Color.BLUE.getRGB());
		ImageIO.write(bottom, "png", new File(layers, "a.png"));
		ImageIO.write(top, "png", new File(layers, "b.png"));

		File merged = new ImageLayerCodec().mergeFolder(layers);

		BufferedImage out = ImageIO.read(merged);
		// Pixel (1, 1) shows b.png's blue, while pixel (2, 2) shows a.png's red through b.png's
		// transparent area.
		assertEquals(Color.BLUE.getRGB(), out.getRGB(1, 1));
		assertEquals(Color.RED.getRGB(), out.getRGB(2, 2));
	}
}
