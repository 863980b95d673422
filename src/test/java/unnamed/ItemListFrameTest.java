/*
 * Adds one Account to a layer of a new project, opens ItemListFrame for that layer and reads the
 * single row of its JTable, found with EntryEditorDialogTest.find.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ItemListFrameTest {

	@Test
	void listsTheLayersEntriesWithAngleInDegreesAndAmountInItsUnit() {
		Project2 project = new Project2(null);
		Layer layer = new Layer(project, 1, "route");
		layer.addItem(new Account(1, layer, 1, 2, 3, (float) Math.PI, "start", 90000, "gate"));
		ItemListFrame frame = new ItemListFrame(project, layer);
		JTable table = EntryEditorDialogTest.find(frame.getContentPane(), JTable.class);
		assertEquals(1, table.getRowCount());
		// The angle π is expected in degrees as 180, and the amount 90000 as "1.5 min", i.e. 90000
		// / 60000.
		assertEquals(180.0, (Double) table.getValueAt(0, 4), 1e-3);
		assertEquals("start", table.getValueAt(0, 5));
		assertEquals("1.5 min", table.getValueAt(0, 6));
		assertEquals("gate", table.getValueAt(0, 7));
	}
}
