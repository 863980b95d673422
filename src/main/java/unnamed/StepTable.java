package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a {@link SequenceCameraEditor}: one row selected at a time. */
class StepTable extends JTable {

	private static final long serialVersionUID = 1L;

	final SequenceCameraEditor owner;

	StepTable(SequenceCameraEditor owner, TableModel model) {
		super(model);
		this.owner = owner;
		// With single selection, getSelectedRow gives the whole selection.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
