package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileListerTest {

	@TempDir
	Path dir;

	@Test
	void filterKeepsFilesAndFoldersOfAnyName() throws Exception {
		Files.createFile(dir.resolve("Scan.TXT"));
		Files.createFile(dir.resolve("noext"));
		Files.createDirectory(dir.resolve("sub"));
		File[] listed = dir.toFile().listFiles(new FileNameFilter());
		assertEquals(Set.of("Scan.TXT", "noext", "sub"),
				Arrays.stream(listed).map(File::getName).collect(Collectors.toSet()));
	}
}
