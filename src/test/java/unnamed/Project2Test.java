/*
 * Round-trips projects through bytes. One test exports a project and loads it back. The other
 * writes a model file (amount, then root items) and row data (header, then rows) by hand and loads
 * them with loadModel and loadAnimation. Both start from walk(), a root item named "walk" with two
 * Strings3 rows; reader wraps the written bytes in a DataReader.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class Project2Test {

	private static RootItem walk() {
		RootItem item = new RootItem("walk");
		// After reopening, the amount is expected to be 3000, the gap between these rows' first
		// values, 4000 − 1000.
		item.getItems().add(new Strings3("1000", "start"));
		item.getItems().add(new Strings3("4000", "stop"));
		return item;
	}

	private static DataReader reader(ByteArrayOutputStream bytes) {
		return new DataReader(new ByteArrayInputStream(bytes.toByteArray()));
	}

	/** Export and open (ExportDataAction, OpenFileAction): the hub's project comes back with its models, events and files. */
	@Test
	void exportedProjectOpensAgain() throws Exception {
		Project2 project = new Project2(null);
		project.addRoot(walk());
		project.addFile("scan.e57");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Exported for the name "hub" with the rest of the arguments left null or false.
		project.export(new OutputSink(bytes), "hub", "1", null, false, null, null);

		Project2 opened = new Project2(null);
		assertTrue(opened.load(reader(bytes), null, null));
		assertEquals(List.of("walk"), List.copyOf(opened.getRoots().keySet()));
		assertEquals(3000, opened.getAmount());
		assertEquals(List.of("scan.e57"), opened.getFiles());
		// The controller's selection is expected to hold the two rows.
		assertEquals(2, opened.getController5().getSelection().getChildCount());
	}

	/** A project file as SaveFileAction writes it loads as models (LoadModelAction); rows as SaveDataAction writes them as an animation (LoadAnimationAction). */
	@Test
	void savedModelsAndRowsLoadIntoTheProject() throws Exception {
		Project2 saved = new Project2(null);
		saved.addRoot(walk());
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(file);
		// Model file layout: the amount first, then every root item in map order.
		AmountFormat.write(out, saved.getAmount());
		for (RootItem item : saved.getRoots().values())
			item.write(out);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream rows = new DataOutputStream(data);
		// Row data layout: the header first, then each row of the current item.
		ControlFactory.writeHeader(rows);
		for (Strings3 row : saved.getCurrent().getItems())
			row.write(rows);

		Project2 project = new Project2(null);
		assertTrue(project.loadModel(reader(file), null));
		assertTrue(project.loadAnimation(reader(data), null));
		// After both loads, two roots and four events are expected.
		assertEquals(2, project.getRoots().size());
		assertEquals(4, project.getEvents().size());
		// Model bytes are expected to be refused as an animation.
		assertFalse(project.loadAnimation(reader(file), null));
	}
}
