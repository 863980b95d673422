/*
 * A text file named like a PNG is given as the cursor image, and the test expects no cursor rather
 * than an exception.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CursorInfoTest {

	@TempDir
	Path dir;

	@Test
	void aCursorFileThatIsNoImageMakesNoCursor() throws Exception {
		Path file = Files.writeString(dir.resolve("pick.png"), "not an image");
		CursorInfo info = new CursorInfo(file.toUri().toURL(), new Point(0, 0), "pick");
		assertNull(info.getCursor());
	}
}
