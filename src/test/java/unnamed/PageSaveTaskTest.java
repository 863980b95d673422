package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Saving a scene object: its stream goes into the output folder named after the output file. */
class PageSaveTaskTest {

	@Test
	void suppliedDataIsWrittenIntoANewOutputFolder(@TempDir Path dir) throws Exception {
		PageSaveTask task = new PageSaveTask();
		task.setHeader("");
		task.source = new ConstraintItem();
		task.outputFile = dir.resolve("scan.msz").toFile();
		task.setData(new byte[] { 1, 2, 3 });
		task.execute();
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(dir.resolve("scan").resolve("scan.msz")));
	}
}
