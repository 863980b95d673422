package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a {@link TrackEditorFrame}'s table: shown, not edited in place. */
class TrackTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final TrackEditorFrame owner;

	TrackTableModel(TrackEditorFrame owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Cells stay read-only in the table, but setValueAt on the model still changes them.
		return false;
	}
}
