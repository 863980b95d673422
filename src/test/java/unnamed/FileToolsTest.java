/*
 * Covers three file helpers on a temporary tree. A glob path collector is run through
 * Files.walkFileTree. A file is copied byte for byte. A filename filter is passed to
 * File.listFiles.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToolsTest {

	@TempDir
	Path dir;

	@Test
	void collectsMatchingFilesOfATree() throws Exception {
		Files.createDirectories(dir.resolve("a/b"));
		Path first = Files.createFile(dir.resolve("a/one.png"));
		Path second = Files.createFile(dir.resolve("a/b/two.png"));
		Files.createFile(dir.resolve("a/b/notes.txt"));
		// The glob *.png has no folder part, yet it matches files at two depths, so it is applied
		// to file names and not to whole paths.
		PathCollector collector = new PathCollector("glob:*.png");
		Files.walkFileTree(dir, collector);
		// finish is called after the walk and before the results are read.
		collector.finish();
		// Sorting makes the check independent of walk order; a/b/two.png sorts before a/one.png
		// because b comes before o.
		assertEquals(List.of(second, first), collector.matchedFiles.stream().sorted().toList());
		assertEquals(2, collector.matchedPaths.size());
	}

	@Test
	void copiesAFile() throws Exception {
		Path source = Files.write(dir.resolve("source.bin"), new byte[] { 1, 2, 3 });
		Path target = dir.resolve("target.bin");
		assertTrue(FileOps.copyFile(source, target));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(target));
	}

	@Test
	void filterKeepsFilesAndFoldersOfAnyName() throws Exception {
		Files.createFile(dir.resolve("Scan.TXT"));
		Files.createFile(dir.resolve("noext"));
		Files.createDirectory(dir.resolve("sub"));
		// The filter lets through an upper-case extension, a name with no extension and a folder
		// alike.
		File[] listed = dir.toFile().listFiles(new FileNameFilter());
		assertEquals(Set.of("Scan.TXT", "noext", "sub"),
				Arrays.stream(listed).map(File::getName).collect(Collectors.toSet()));
	}
}
