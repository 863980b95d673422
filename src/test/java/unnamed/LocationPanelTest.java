/*
 * Checks that a LocationPanel pointed at a freshly created JUnit temporary folder, which holds
 * nothing yet, reports it as an empty directory.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocationPanelTest {

	@TempDir
	Path dir;

	@Test
	void anExistingEmptyFolderIsEmpty() {
		LocationPanel panel = new LocationPanel(null, null, null, "", "", "", false, false, false);
		panel.setPath(dir);
		assertTrue(panel.isEmptyDirectory());
	}
}
