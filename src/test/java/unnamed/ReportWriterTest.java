/*
 * Checks two report writers by writing into a temporary directory and reading the file back line
 * by line: a CSV section for two models, and a full text report of an axis holding two constraint
 * items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Vertex;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportWriterTest {

	@TempDir
	Path dir;

	private static Model model(String name, String status) {
		Model m = new SpecialModel();
		m.setName(name, false);
		m.setProperty("status", status);
		return m;
	}

	@Test
	void aReportSectionHasATitleTheColumnsAndARowPerModel() throws Exception {
		Path file = dir.resolve("panels.csv");
		List<Model> models = List.of(model("A1", "ok"), model("B2", "to check, twice"));
		assertTrue(ReportWriter.writeSection(models, new String[] { "status" }, file.toString(), "Panels"));
		// The expected lines are the title, then the column header, then one status per model; the
		// value containing a comma is wrapped in double quotes.
		assertEquals(List.of("Panels", "status", "ok", "\"to check, twice\""), Files.readAllLines(file));
	}

	@Test
	void fullReportListsTheItemsOfAnAxisWithTheirVertices(@TempDir Path dir) throws Exception {
		AxisItem root = new AxisItem(null);
		ConstraintItem item = new ConstraintItem();
		item.setName("beam");
		item.setVertices(List.of(new Vertex(1, 2, 3), new Vertex(4, 5, 6)));
		root.addConstraint(item);
		ConstraintItem empty = new ConstraintItem();
		empty.setName("mark");
		root.addConstraint(empty);
		File file = dir.resolve("report.txt").toFile();
		assertTrue(ReportWriter2.writeReportFull(file, root, null));
		// Each name line is followed by one tab-separated line per vertex; "mark" has no vertices,
		// so only its name is written.
		assertEquals(List.of("beam", "1.0\t2.0\t3.0", "4.0\t5.0\t6.0", "mark"), Files.readAllLines(file.toPath()));
	}
}
