package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a {@link TrackEditorFrame}: one row selected at a time. */
class TrackTable extends JTable {

	private static final long serialVersionUID = 1L;

	final TrackEditorFrame owner;

	TrackTable(TrackEditorFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// At most one row is selected at a time, so a selection always stands for a single track.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
