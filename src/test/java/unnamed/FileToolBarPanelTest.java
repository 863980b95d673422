/*
 * Checks that reloading the panel fills a two-column table with the keys and values of its
 * settings map.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import bibliothek.util.Path;

class FileToolBarPanelTest {

	@Test
	void reloadingTheColumnsShowsTheKeysAndValues() {
		PropertyMap settings = new PropertyMap();
		settings.put("speed.max", 12);
		settings.put("speed.min", 3);
		FileToolBarPanel panel = new FileToolBarPanel(null, new Path("files"), settings);
		panel.reloadPlugins();

		// The table is reached as the view of the scroll pane that is the content panel's second
		// child, so changing that layout breaks this lookup.
		JTable table = (JTable) ((JScrollPane) panel.getContentPanel().getComponent(1)).getViewport().getView();
		assertEquals(2, table.getColumnCount());
		assertEquals(2, table.getRowCount());
		// Row 1 holds speed.min with its value 3, still as an Integer.
		assertEquals("speed.min", table.getValueAt(1, 0));
		assertEquals(3, table.getValueAt(1, 1));
	}
}
