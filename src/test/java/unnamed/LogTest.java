/*
 * Starts logging into a temporary folder, records one ElapsedTimer checkpoint, flushes and checks
 * that the file holds a WARN line naming the step with a millisecond count.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LogTest {

	@Test
	void elapsedTimerWritesItsCheckpointToTheLogFile(@TempDir Path dir) throws Exception {
		Path file = Log.init(dir, "timer");
		new ElapsedTimer().checkpoint("step");
		Log.flush();
		String text = Files.readString(file);
		assertTrue(text.matches("(?s).*WARN .*step.*\\d+ ms\\R.*"), text);
	}
}
