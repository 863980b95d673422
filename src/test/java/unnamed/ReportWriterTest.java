package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		assertEquals(List.of("Panels", "status", "ok", "\"to check, twice\""), Files.readAllLines(file));
	}
}
