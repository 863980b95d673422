package unnamed;

import javax.swing.table.DefaultTableModel;

/** The table model of the entries of a data entry form: rows of cells under the given column names. */
public class EntryTableModel2 extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final PW owner;

	public EntryTableModel2(PW owner, Object[][] rows, String[] columns) {
		// Rows and column names go to DefaultTableModel; the owner is kept only for getOwner.
		super(rows, columns);
		this.owner = owner;
	}

	public PW getOwner() {
		return owner;
	}
}
