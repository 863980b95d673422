package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.effect.ScanSession;
import bench.ClContext;

class OpenClRendererTest {

	@TempDir
	Path dir;

	@Test
	void renderingAScanOnTheDeviceStopsWhereItsProgramHasNoName() throws Exception {
		// Fails at once with ClContext's problem text when no device is available; the message is
		// built only on failure.
		assertTrue(ClContext.isAvailable(), ClContext::getProblem);
		ActiveManager.getInstance().setProject(new Project("site", dir));
		// the import dialog's preview: the project rendered from the scan's place; on the open device
		// the renderer's program name (hidden table) is null, so nothing compiles
		ScanSession session = ScanSession.create(dir, new Matrix(), FileType.PANO, Resolution._2K, "pano", true);
		ImageResult result = session.convert().get();
		assertEquals(ConversionStatus.COMPILE_FAILED, result.getStatus());
		// The result and the session both report the failed compile.
		assertEquals(ConversionStatus.COMPILE_FAILED, session.getStatus());
	}
}
