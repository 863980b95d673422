/*
 * Checks that a source folder outside the builder's base, here a temporary "scans" folder, is
 * written into the zip under its own name with both subfolders kept. The two files named pose.txt
 * therefore get separate entries.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveBuilderTest {

	@TempDir
	Path dir;

	@Test
	void aFolderOutsideTheBaseKeepsItsSubfolders() throws Exception {
		Files.writeString(Files.createDirectories(dir.resolve("scans/a")).resolve("pose.txt"), "a");
		Files.writeString(Files.createDirectories(dir.resolve("scans/b")).resolve("pose.txt"), "b");
		ArchiveBuilder builder = ArchiveBuilder.forSource(new File("project"));
		builder.addSource(dir.resolve("scans"));
		// The "out" folder doesn't exist yet; writeTo still returns true, and the zip is then
		// opened at that path.
		Path archive = dir.resolve("out/project.zip");

		assertTrue(builder.writeTo(archive));

		try (ZipFile zip = new ZipFile(archive.toFile())) {
			assertEquals(2, zip.size());
			assertTrue(zip.getEntry("scans/a/pose.txt") != null && zip.getEntry("scans/b/pose.txt") != null);
		}
	}
}
