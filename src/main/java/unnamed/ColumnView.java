package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table made of columns that each come with their own model (the first column of each model), side by
 * side; the columns added since the last finish make the table.
 */
public class ColumnView {

	private final List<TableColumn> columns = new ArrayList<>();
	private final List<TableModel> models = new ArrayList<>();
	private JTable table = new JTable();
	private JScrollPane component = new JScrollPane(table);

	/** Adds a column, its values taken from the model. */
	public void addColumn(TableColumn column, PropertyMap settings, TableModel model) {
		columns.add(column);
		models.add(model);
	}

	/** Builds the table of the columns added. */
	public void finish() {
		// Copies are taken before clearing, so the new table keeps these columns while later
		// additions start the next table.
		final List<TableColumn> cols = new ArrayList<>(columns);
		final List<TableModel> mods = new ArrayList<>(models);
		columns.clear();
		models.clear();
		table = new JTable(new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public int getRowCount() {
				// The row count is that of the longest model; shorter columns show null below
				// their end.
				int n = 0;
				for (TableModel m : mods)
					n = Math.max(n, m.getRowCount());
				return n;
			}

			@Override
			public int getColumnCount() {
				return mods.size();
			}

			@Override
			public String getColumnName(int c) {
				Object h = cols.get(c).getHeaderValue();
				// Without a header value, the model's first column name is used.
				return h == null ? mods.get(c).getColumnName(0) : h.toString();
			}

			@Override
			public Object getValueAt(int r, int c) {
				TableModel m = mods.get(c);
				// Rows past a shorter model's end give null instead of an index error.
				return r < m.getRowCount() ? m.getValueAt(r, 0) : null;
			}
		});
		// A new scroll pane: a component fetched before finish still shows the old table.
		component = new JScrollPane(table);
	}

	/** The values of the selected row, or null when none is selected. */
	public Object[] getSelection() {
		int r = table.getSelectedRow();
		// -1 when no row is selected.
		if (r < 0)
			return null;
		Object[] row = new Object[table.getColumnCount()];
		for (int c = 0; c < row.length; c++)
			row[c] = table.getValueAt(r, c);
		return row;
	}

	public JComponent getComponent() {
		return component;
	}

	public JTable getTable() {
		return table;
	}
}
