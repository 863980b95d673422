/*
 * Exercises ModelExporter's constructor and setElementColor against two output files, one for
 * pages and one for shapes. It also checks that an output that cannot be opened ends construction
 * with an IOException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The CAD model exporter writes the root page, then each shape it is handed, into its two streams. */
class ModelExporterTest {

	@Test
	void writesPagesAndShapes(@TempDir Path dir) throws IOException {
		File pages = dir.resolve("pages").toFile();
		File shapes = dir.resolve("shapes").toFile();
		// Construction alone writes the root page, named after the first argument, so the pages
		// file already has bytes before any shape is passed in.
		ModelExporter exporter = new ModelExporter("model", false, false, null,
				new MeshConverter("model.step", null, null, null), pages, shapes, new ConsoleProgress(), 1);
		assertEquals("model", exporter.getCurrentPage().getName());
		assertTrue(pages.length() > 0);

		ConstraintItem shape = new ConstraintItem();
		// One call files the shape three ways: as entry 0 of the exporter's shapes list, among the
		// current page's items, and as bytes in the shapes file.
		exporter.setElementColor(shape, Color.RED, 0);
		assertSame(shape, exporter.shapes.get(0));
		assertTrue(exporter.getCurrentPage().getItems().contains(shape));
		assertTrue(shapes.length() > 0);
	}

	@Test
	void outputThatCannotBeOpenedFailsTheExport(@TempDir Path dir) {
		// The missing folder is never created, so the exporter cannot open either file.
		File pages = dir.resolve("missing/pages").toFile();
		File shapes = dir.resolve("missing/shapes").toFile();
		assertThrows(IOException.class, () -> new ModelExporter("model", false, false, null,
				new MeshConverter("model.step", null, null, null), pages, shapes, new ConsoleProgress(), 1));
	}
}
