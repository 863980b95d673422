/*
 * Exercises two batch file tools on a temporary folder. The first test builds table rows for one
 * scan and runs a rename worker per row, one after another, waiting on a latch each time. It then
 * checks the copied files and the last row's status. The second test imports a folder tree in the
 * background and polls until both entries appear. It then checks that one file's stored checksum
 * record verifies, while the changed file has no record and fails.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BatchFileToolsTest {

	@TempDir
	Path dir;

	/** RenameFrame's run: each layer row of a scan is copied into the output folder under the name built from the options. */
	@Test
	void layerRowsAreCopiedUnderTheirBuiltNames() throws Exception {
		File scan = Files.writeString(dir.resolve("site.e57"), "points").toFile();
		Path out = dir.resolve("renamed");
		FileTableModel table = new FileTableModel();
		for (int i = 1; i <= 2; i++) {
			// Both rows point at the same scan file; the index i (1, then 2) goes into the built
			// name, giving site_1_north and site_2_north with the scan's extension.
			ItemRow row = new ItemRow(table, scan, "Scan00" + i, "site", i, false);
			row.setOutputName(row.buildName(i, false, true, true, true, 0, "north"));
			table.addItem(row);
		}
		for (int i = 0; i < table.getItemCount(); i++) {
			FileItem row = table.getItem(i);
			RenameWorker worker = new RenameWorker(row, row.getProgressListener(), out);
			// execute runs the worker off the test thread, and the done callback releases the
			// latch; the ten-second cap makes a stuck worker fail the test instead of hanging it.
			CountDownLatch done = new CountDownLatch(1);
			worker.setOnDone(done::countDown);
			worker.execute();
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}

		assertEquals("points", Files.readString(out.resolve("site_1_north.e57")));
		assertTrue(Files.exists(out.resolve("site_2_north.e57")));
		// A row whose copy finished reports status 100.
		assertEquals(100, table.getItem(1).getStatus());
	}

	/** MainWindow6's check: the folder's files, keyed as the checksum list keys them, against its MD5, SHA-1 and size; one file was changed. */
	@Test
	void aChangedFileFailsItsChecksumRecord() throws Exception {
		Path folder = Files.createDirectories(dir.resolve("scans/b"));
		// a.txt is written beside folder b, inside scans, so the import root holds one top-level
		// file and one nested file.
		Files.writeString(folder.resolveSibling("a.txt"), "alpha\n");
		Files.writeString(folder.resolve("c.txt"), "gammb\n");
		FileImporter importer = new FileImporter(folder.getParent().toFile(), new JLabel(), null, new ProgressBar());
		// load works in the background, so the loop polls every 25 ms, at most 200 times (about
		// five seconds), until two entries are listed.
		importer.load(folder.getParent().toFile());
		for (int i = 0; i < 200 && importer.getEntries().size() < 2; i++)
			Thread.sleep(25);

		// Entry keys are upper case and relative to the import root, with a forward slash for the
		// nested file.
		FileEntry3 a = (FileEntry3) importer.getEntries().get("A.TXT");
		FileEntry3 c = (FileEntry3) importer.getEntries().get("B/C.TXT");
		assertEquals("d046cd9b7ffb7661e449683313d41f6fc33e3130", a.getProperties().getString("9f9f90dbe3e5ee1218c86b8839db1995", ""));
		assertTrue(FileScanner.verify(a.getFile(), "9F9F90DBE3E5EE1218C86B8839DB1995", "6", false));
		// The changed file carries no record under this key, so verifying it against that key
		// fails.
		assertFalse(c.getProperties().containsKey("303febb9068384eca46b5b6516843b35"));
		assertFalse(FileScanner.verify(c.getFile(), "303febb9068384eca46b5b6516843b35", "6", false));
	}
}
