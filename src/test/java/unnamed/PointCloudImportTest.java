/*
 * Runs a folder import of one E57 scan through PointCloudImporter and PointCloudBuilder, then
 * reads the sorted output back with GraphLoader. The first test checks the point count, the root's
 * share, and that each child holds points from only one x half. The second test feeds a scan whose
 * text "points" is replaced throughout, and only needs the import to return in time without
 * throwing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PointCloudImportTest {

	@TempDir
	Path dir;

	/** MainWindow9's import: a scan folder's E57 points sorted into an octree that GraphLoader reads back. */
	@Test
	void importSortsScanPointsIntoOctree() throws Exception {
		Path scan = Files.createDirectories(dir.resolve("scans/scanA")), out = dir.resolve("sorted");
		Files.copy(getClass().getResourceAsStream("scan100.e57"), scan.resolve("scanA.e57"));
		// the run's summary stops on RequestDispatcher's empty string table (a null format) once the points are sorted
		importScans(scan, out).save(out, false);

		Defaults root = new GraphLoader<>(Defaults.class, out).load();
		assertEquals(100, root.totalCount());
		assertEquals(10, root.lineCount(), "the root keeps the first points, the rest go down");
		List<Element2> all = new ArrayList<>();
		root.visitAll(n -> {
			((Defaults) n).iterator().forEachRemaining(all::add);
			return true;
		});
		double minX = all.stream().mapToDouble(Element2::getX).min().getAsDouble();
		double maxX = all.stream().mapToDouble(Element2::getX).max().getAsDouble();
		assertTrue(minX > 85 && maxX < 115, "the scan's pose moves its points");
		// Splitting a hair past the true midpoint puts a point exactly halfway on the lower side:
		// for x from 90 to 110, midX is 90 + 20 × 1.0001 / 2 = 100.001.
		double midX = minX + (maxX - minX) * 1.0001 / 2;
		for (TextUtil child : root.getChildren()) {
			// The second character of a child's label is read as a digit whose low bit names its x
			// half: 3 & 1 = 1 means every point must lie at or past midX, and 2 & 1 = 0 means
			// below it.
			boolean east = ((((Defaults) child).getLabel().charAt(1) - '0') & 1) != 0;
			((Defaults) child).iterator().forEachRemaining(p -> assertEquals(east, p.getX() >= midX));
		}
	}

	@Test
	void aScanWithoutPointsEndsTheImport() throws Exception {
		Path scan = Files.createDirectories(dir.resolve("scans/scanA")), out = dir.resolve("sorted");
		// ISO-8859-1 maps each byte to one char and back, so only the replaced letters differ from
		// the resource bytes.
		String e57 = new String(getClass().getResourceAsStream("scan100.e57").readAllBytes(), StandardCharsets.ISO_8859_1);
		Files.writeString(scan.resolve("scanA.e57"), e57.replace("points", "pointz"), StandardCharsets.ISO_8859_1);
		importScans(scan, out);
	}

	/** Runs MainWindow9's import of the scan folder's scans into the output folder; fails after 60 s. */
	private static PointCloudImporter<PointRecord> importScans(Path scan, Path out) throws Exception {
		// The options take the scan folder's parent as the input root, not the scan folder itself.
		Config2 options = MainWindow9.createConfig(scan.getParent(), out, 130, "", 0.003f, 2f, 1L << 30, false, 10,
				false, true, false, (short) 1, (byte) 4);
		PointCloudImporter<PointRecord> loader = new PointCloudImporter<>(PointRecord.class, null, options);
		loader.addDocuments(List.of(new Document2(scan)));
		new PointCloudBuilder(loader).run(new ProgressState(), m -> {
		}).get(60, TimeUnit.SECONDS);
		return loader;
	}
}
