package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilePathPanelTest {

	/** A path that must exist: an existing file is taken (with the suffix), a missing one is not; listeners hear of both. */
	@Test
	void takesOnlyAnExistingFile(@TempDir Path dir) throws Exception {
		Path file = Files.createFile(dir.resolve("points"));
		// Built and driven on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(() -> {
			FilePathPanel panel = new FilePathPanel(null, null, AppContext.getInstance(), "", ".csv", "", true);
			List<Message> told = new ArrayList<>();
			panel.addListener(told::add);

			panel.setPath(file.toString());
			// The file given exists but "points.csv" does not; the suffix is added to the path
			// that is kept.
			assertEquals(file + ".csv", panel.getPath());
			panel.setPath(dir.resolve("missing").toString());
			// A missing file is not taken and leaves the path empty.
			assertEquals("", panel.getPath());
			// Both attempts notify the listeners; each message carries the panel as its value.
			assertEquals(2, told.size());
			assertSame(panel, told.get(0).getValue());
		});
	}
}
