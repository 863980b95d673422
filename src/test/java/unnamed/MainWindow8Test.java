/*
 * Writes two node files, "r" and "r3", each with the same two PointRecords. It loads them with
 * GraphLoader into a BaseProcessor tree and checks the printed report and the tree's size.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** MainWindow8's load job (its window stops on a null icon path, so the tree is loaded as loadTree does). */
class MainWindow8Test {

	/**
	 * Folder holding the node files that the loader reads.
	 */
	@TempDir
	Path dir;

	@Test
	void treeFolderIsLoadedAndReportedPerLevel() throws Exception {
		for (String node : new String[] { "r", "r3" })
			try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(GraphLoader.nodeFile(dir, node)))) {
				new PointRecord(1, 2, 3, 0xFF0000, 7, 0).write(out);
				new PointRecord(4, 5, 6, 0x00FF00, 8, 1).write(out);
			}
		GraphLoader<BaseProcessor> loader = new GraphLoader<>(BaseProcessor.class, dir);
		BaseProcessor tree = loader.load();
		StringWriter report = new StringWriter();
		// The report goes into a StringWriter; printReport is expected to return true and count
		// the two nodes on two levels.
		assertTrue(loader.printReport(new PrintWriter(report), 0));
		assertTrue(report.toString().contains("Nodes: 2, points: 4, levels: 2"), report.toString());
		assertEquals(4, tree.size(), "the size MainWindow8 shows: the points of the tree");
	}
}
