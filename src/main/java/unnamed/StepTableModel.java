package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a {@link SequenceCameraEditor}'s table: shown, not edited in place. */
class StepTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final SequenceCameraEditor owner;

	StepTableModel(SequenceCameraEditor owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell can be edited, so rows change only through the model's own methods.
		return false;
	}
}
