package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
		assertEquals(file.toFile().getCanonicalFile(), Log.recentFiles(Log.FILES_KIND, 1)[0].getCanonicalFile());
	}

	@Test
	void durationsReadInTheirLargestUnit() {
		assertEquals("850 ms", Log.formatDuration(850));
		assertEquals("12.345 s", Log.formatDuration(12_345));
		assertEquals("3:05.120 min", Log.formatDuration(185_120));
		assertEquals("2:03:05 h", Log.formatDuration(7_385_000));
	}
}
