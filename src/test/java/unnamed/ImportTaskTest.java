/*
 * Checks how the import task reads one row of a point table: which columns give the label,
 * position, group and description, and what a row of unexpected length gives.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Rows of a point table become marked points: the 8- and 21-column layouts, other rows are refused. */
class ImportTaskTest {

	@Test
	void parsesTableRows() throws Exception {
		ImportTask task = new ImportTask();
		// In the 8-column layout the coordinates are columns 2, 3 and 4, the group is column 5 and
		// the description is column 7.
		InitialSelection point = task.parseRow(new String[] { "P1", "Valve", "1.5", "2", "-3", "G1", "http://x", "check" });
		assertEquals(1.5, point.getPosition().x, 1e-6);
		assertEquals(-3.0, point.getPosition().z, 1e-6);
		assertEquals("check", point.getDescription());
		assertEquals("G1", point.getGroup());

		String[] wide = new String[21];
		java.util.Arrays.fill(wide, "");
		wide[0] = "P2";
		// In the 21-column layout the coordinates move to columns 3, 4 and 5; the other columns
		// are empty strings, not null.
		wide[3] = "10";
		wide[4] = "20";
		wide[5] = "30";
		wide[19] = "G2";
		InitialSelection second = task.parseRow(wide);
		assertEquals(20.0, second.getPosition().y, 1e-6);
		assertEquals("P2", second.getLabel());

		// A two-column row fits neither layout, so parsing it gives null.
		assertNull(task.parseRow(new String[] { "too", "short" }));
	}
}
