package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindowLauncherTest {

	/** MainWindow8's window stops on its null icon path here: the launcher reports that as an error. */
	@Test
	void windowThatFailsToBuildIsLoggedAsAnError(@TempDir Path dir) throws Exception {
		Path file = Log.init(dir, "launcher");
		SwingUtilities.invokeAndWait(new MainWindowLauncher());
		Log.flush();
		String text = Files.readString(file);
		assertTrue(text.contains("ERROR "), text);
	}
}
