package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Page2Test {

	@TempDir
	Path dir;

	/** A page of an image is a tile source: its opaque pixels, laid on the page's size, are its points. */
	@Test
	void pageGivesOpaquePixelsAsPoints() throws Exception {
		Path file = dir.resolve("page.png");
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xFFFF0000);
		image.setRGB(1, 0, 0xFF00FF00);
		image.setRGB(0, 1, 0xFF0000FF);
		ImageIO.write(image, "png", file.toFile());
		ImageItem item = new ImageItem(file, new MediaItem(new ImageItem(file, null)));

		List<Element2> points = new Page2(item, null, 0, 10, 10, false).tiles(0, false).collect(Collectors.toList());
		assertEquals(3, points.size(), "the transparent pixel is left out");
		assertEquals(7.5f, points.get(1).getX());
		assertEquals(2.5f, points.get(1).getY());
		assertEquals(0x00FF00, points.get(1).getColor());
	}
}
