/*
 * Builds a window that stays on top, placed relative to the main window, listing the meta entries
 * of a SceneNode page one row each.
 */
package unnamed;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The properties of a page of the hub: its data values (key and value), shown in a table. */
public class RecordsPanel extends JFrame {

	private static final long serialVersionUID = 1L;

	final Element3 page;
	final DefaultTableModel model;

	public RecordsPanel(String title, MainWindow3 home, Element3 page) {
		super(title);
		this.page = page;
		setAlwaysOnTop(true);
		setLocationRelativeTo(home);
		// Two untitled columns, key and value, with every cell read-only.
		model = new DefaultTableModel(new Object[] { "", "" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// A page that is not a SceneNode leaves the table empty.
		if (page instanceof SceneNode)
			for (Map.Entry<Object, Object> e : ((SceneNode) page).meta.entrySet())
				model.addRow(new Object[] { e.getKey(), e.getValue() });
		getContentPane().add(new JScrollPane(new JTable(model)));
	}
}
