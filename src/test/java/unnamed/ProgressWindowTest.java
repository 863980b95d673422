/*
 * Writes a 1024 × 512 and a 100 × 50 PNG, wraps each in an ImageItem and runs a ProgressWindow
 * over them with false as its first and last arguments. The large preview is expected at
 * ScanTask.PREVIEW_WIDTH, while the small one keeps its 100-pixel width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressWindowTest {

	@TempDir
	Path dir;

	@Test
	void headlessScanMakesPreviews() throws Exception {
		Path large = dir.resolve("large.png");
		Path small = dir.resolve("small.png");
		ImageIO.write(new BufferedImage(1024, 512, BufferedImage.TYPE_INT_RGB), "png", large.toFile());
		ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", small.toFile());
		List<ImageItem> items = List.of(new ImageItem(large, null, true), new ImageItem(small, null, true));
		// The constructor does the scan; the window object itself is not kept.
		new ProgressWindow(false, items, false);
		assertEquals(ScanTask.PREVIEW_WIDTH, items.get(0).getPreview().getWidth());
		assertEquals(100, items.get(1).getPreview().getWidth());
	}
}
