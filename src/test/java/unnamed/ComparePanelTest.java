package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComparePanelTest {

	@TempDir
	Path dir;

	static JButton findButton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				return (JButton) child;
			if (child instanceof Container && findButton((Container) child) != null)
				return findButton((Container) child);
		}
		return null;
	}

	@Test
	void confirmsTheRotationOfAPreviewedPair() throws Exception {
		ImageItem item = new ImageItem(ImageToolsTest.write(ImageToolsTest.halves(400, 200), dir.resolve("site/a.jpg")), null, true);
		ImageToolsTest.write(ImageToolsTest.halves(400, 200), item.getFileInfo().getPath(CompareMode.MAIN));
		PageRenderer renderer = new PageRenderer(item, ImageToolsTest.write(ImageToolsTest.halves(400, 200), dir.resolve("b.jpg")));
		ComparePanel panel = new ComparePanel();
		JButton run = findButton(panel);

		Future<Boolean> confirmed = panel.evaluate(renderer);
		for (int i = 0; i < 100 && !run.isEnabled(); i++)
			Thread.sleep(50);
		assertTrue(run.isEnabled(), "both images are shown");
		assertEquals(0.0, renderer.getRotation(), 1e-9);
		SwingUtilities.invokeAndWait(run::doClick);

		assertTrue(confirmed.get(5, TimeUnit.SECONDS));
	}
}
