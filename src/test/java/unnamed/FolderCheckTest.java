/*
 * Checks the dataset folder validator, its report writer and the folder scanner on temporary
 * folders.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderCheckTest {

	@TempDir
	Path dir;

	@Test
	void reportsMissingConfigAndImageFolder() throws Exception {
		File folder = Files.createDirectory(dir.resolve("set1")).toFile();
		CheckResult[] results = new ImageFolderValidator(folder).checkFolder();
		// An empty folder fails both the location-file check and the image-folder check, and each
		// result sits at the index its own constant gives.
		assertEquals(CheckResult.LocFileNotFound, results[CheckResult.LocFileNotFound.index()]);
		assertEquals(CheckResult.IMGFolderNotFound, results[CheckResult.IMGFolderNotFound.index()]);

		File report = dir.resolve("report.txt").toFile();
		assertTrue(new ResultWriter(report).write(Map.of(folder, results)));
		// A report line is the folder's absolute path followed by each failed result's name, all
		// separated by tabs.
		assertEquals(folder.getAbsolutePath() + "\tLocFileNotFound\tIMGFolderNotFound",
				Files.readAllLines(report.toPath()).get(0));
	}

	@Test
	void scanFindsNoDatasetFolderWithoutMarker() throws Exception {
		Files.createDirectories(dir.resolve("a/b"));
		Files.createFile(dir.resolve("a/b/image.png"));
		// A tree holding an image but no marker file yields no dataset folders, and so does a
		// plain file given as the root.
		assertTrue(FolderScanner.collectFolders(dir.toFile()).isEmpty());
		assertTrue(FolderScanner.collectFolders(dir.resolve("a/b/image.png").toFile()).isEmpty());
	}
}
