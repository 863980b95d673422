package unnamed;

import javax.swing.table.AbstractTableModel;

/** The result viewer's table: one row per file of the controller, with its name, size and load progress. */
public class ResultTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final AppController controller;

	public ResultTableModel(AppController controller) {
		this.controller = controller;
	}

	@Override
	public int getRowCount() {
		return controller.getFiles().size();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Column 0 is the name (String), 1 the length (Long), any other index the progress
		// (Float), as in getValueAt.
		return column == 0 ? String.class : column == 1 ? Long.class : Float.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		ImageFile f = controller.getFiles().get(row);
		// The casts to Object stop the ternary from promoting the long and the float to one
		// numeric type (float).
		return column == 0 ? f.getName() : column == 1 ? (Object) f.getLength() : (Object) f.getProgress();
	}
}
