/*
 * Fills a thumbnail browser with ten 40 by 30 PNG files, shows it with list cells 100 pixels high,
 * and checks on the Swing event thread that it handles the cache entry of the first file but not
 * that of the tenth. The window is disposed in a finally block even when an assertion fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.cache.BaseCache;

class ThumbnailBrowserTest {

	@TempDir
	Path dir;

	@Test
	void theBrowserWantsTheImagesItShows() throws Exception {
		ThumbnailBrowser browser = new ThumbnailBrowser();
		for (int i = 0; i < 10; i++) {
			File file = dir.resolve("img" + i + ".png").toFile();
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
			browser.files.add(file);
		}
		SwingUtilities.invokeAndWait(() -> {
			browser.setVisible(true);
			browser.fileList.setFixedCellHeight(100);
			browser.validate();
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(browser.canHandle(BaseCache.defaultCache.lookup(browser.files.get(0))));
				assertFalse(browser.canHandle(BaseCache.defaultCache.lookup(browser.files.get(9))));
			});
		} finally {
			SwingUtilities.invokeAndWait(browser::dispose);
		}
	}
}
