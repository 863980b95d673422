/*
 * Drives PovWindow on the Swing event thread: opening images fills its history, which the tests
 * then read, trim or filter, and a ToolPanel button held down moves the canvas camera. Image
 * loading finishes later, so each test polls with waitFor before it reads the history or the
 * camera.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PovWindowTest {

	@TempDir
	Path dir;

	/**
	 * Writes a black 64 × 32 JPEG under the given name and returns its path.
	 */
	static Path image(Path dir, String name) throws Exception {
		Path p = dir.resolve(name);
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "jpg", p.toFile());
		return p;
	}

	/**
	 * Polls up to 200 times, 50 ms apart, so about 10 s in all. It then runs an empty task on the
	 * event thread so that events queued before it are handled, and only after that asserts the
	 * condition.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void showingImagesKeepsTheCameraHistory() throws Exception {
		PovWindow[] made = new PovWindow[1];
		// The one-slot array lets the lambda hand out the window it builds on the event thread.
		SwingUtilities.invokeAndWait(() -> made[0] = new PovWindow(null, null, true, false));
		PovWindow pov = made[0];
		ImageItem first = new ImageItem(image(dir, "first.jpg"), null, true);
		pov.openEntry(first, null, null, true, null, null, null, true);
		waitFor(() -> pov.getHistory().size() == 1);
		pov.openEntry(new ImageItem(image(dir, "second.jpg"), null, true), null, null, true, null, null, null, true);
		waitFor(() -> pov.getHistory().size() == 2);

		assertEquals("second", pov.getLocator2().getName());
		ImageItem shown = pov.getHistory().get(1).locator();
		CameraSetup narrow = new CameraSetup(shown, new geometry.Point2(), CompareMode.MAIN, 30.0, pov);
		CameraSetup wide = new CameraSetup(shown, new geometry.Point2(), CompareMode.MAIN, 45.0, pov);
		// Setups that differ only in field of view, 30.0 against 45.0, must be equal and hash
		// alike.
		assertEquals(narrow, wide);
		assertEquals(narrow.hashCode(), wide.hashCode(), "equal setups hash alike");
		assertTrue(pov.isRendererDone());
		// With the second image current, the back history holds just the first entry's name, and
		// nothing lies ahead.
		assertArrayEquals(new String[] { "first" }, pov.getBackHistory());
		assertEquals(0, pov.getForwardHistory().length);

		pov.removeFromHistory(first);
		assertEquals(1, pov.getHistory().size());
		assertEquals(0, pov.getBackHistory().length);
	}

	@Test
	void restoringTheHistoryAfterAFilterKeepsTheEntriesLeft() throws Exception {
		PovWindow[] made = new PovWindow[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new PovWindow(null, null, true, false));
		PovWindow pov = made[0];
		pov.openEntry(new ImageItem(image(dir, "first.jpg"), null, true), null, null, true, null, null, null, true);
		waitFor(() -> pov.getHistory().size() == 1);
		ImageItem second = new ImageItem(image(dir, "second.jpg"), null, true);
		pov.openEntry(second, null, null, true, null, null, null, true);
		waitFor(() -> pov.getHistory().size() == 2);
		// the filter keeps only the second image, the one shown
		Parser filter = new Parser(null, null) {
			@Override
			public ImageItem findByKey(Object key) {
				return second.getKey().equals(key) ? second : null;
			}
		};
		// Only the second image's key resolves through the filter, so restoring keeps one entry,
		// now at index 0.
		assertTrue(pov.restoreHistory(filter));
		assertEquals(1, pov.getHistory().size());
		assertEquals(0, pov.getHistoryIndex());
	}

	@Test
	void holdingTheLeftButtonMovesTheViewLeft() throws Exception {
		PovWindow[] made = new PovWindow[1];
		ToolPanel[] tools = new ToolPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			made[0] = new PovWindow(null, null, true, false);
			tools[0] = new ToolPanel(BoxLayout.X_AXIS, null, made[0]);
		});
		// The left button is child 1 of the tool panel's first child panel.
		Component left = ((JPanel) tools[0].getComponent(0)).getComponent(1);
		SwingUtilities.invokeAndWait(() -> left.dispatchEvent(
				new MouseEvent(left, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
		// Holding the button for 300 ms between press and release gives the view time to move.
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> left.dispatchEvent(
				new MouseEvent(left, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));

		geometry.Vector3 eye = new geometry.Vector3();
		made[0].getCanvas().getCamera(eye, null, null, null);
		// The eye moves along x only: to negative x, with y and z still 0.
		assertTrue(eye.x < 0, "moved left: " + eye);
		assertEquals(0.0, eye.y, 1e-9);
		assertEquals(0.0, eye.z, 1e-9);
	}

	@Test
	void showingAnImageAtAFieldOfViewKeepsTheViewDirection() throws Exception {
		PovWindow[] made = new PovWindow[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new PovWindow(null, null, true, false));
		PovWindow pov = made[0];
		// The fifth argument opens the image at a 45.0 field of view, which the canvas then
		// reports.
		pov.openEntry(new ImageItem(image(dir, "wide.jpg"), null, true), null, null, true, 45.0, null, null, true);
		waitFor(() -> pov.getHistory().size() == 1);

		geometry.Vector3 eye = new geometry.Vector3();
		geometry.Vector32 center = new geometry.Vector32();
		pov.getCanvas().getCamera(eye, center, null, null);
		assertEquals(45.0, pov.getCanvas().getFieldOfView(), 1e-9);
		// Eye and center share x, so the wider view has not turned sideways.
		assertEquals(0.0, center.x - eye.x, 1e-9);
		assertTrue(center.z < eye.z, "still looking along -z");
	}
}
