package unnamed;

import java.awt.Dimension;

import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * The table of a gallery's pages or of an image-pair project's pairs: one row per node of the model, the
 * first column the node's label, the others the values the row gives for them. Its controller
 * ({@link PairTableModel}) hears the selection.
 */
public class TreeTableView extends ParseFlags {

	private static final long serialVersionUID = 1L;

	private final PairListener host;

	public TreeTableView(PairListener owner, OwnerView model, TableColumns columns, int rowHeight) {
		super(model, null, rowHeight);
		this.host = owner;
		// The width comes from the columns when they give one; the height is fixed at 20 rows,
		// e.g. 400 pixels at a row height of 20.
		if (columns != null && columns.getWidth() > 0)
			setPreferredScrollableViewportSize(new Dimension(columns.getWidth(), 20 * getRowHeight()));
	}

	/** The gallery or project the table shows. */
	public PairListener getHost() {
		return host;
	}

	@Override
	public void setTreeTableModel(TreeTableModel model) {
		super.setTreeTableModel(model);
		// owner follows an OwnerView model; any other model type leaves owner as it was.
		if (model instanceof OwnerView)
			this.owner = (OwnerView) model;
	}

	/** The row's value for the column: the row item's own for columns after the first. */
	@Override
	public Object getValueAt(int row, int column) {
		Object value = super.getValueAt(row, column);
		// The view column is mapped to the model, so reordered columns still read the right cell.
		int modelColumn = convertColumnIndexToModel(column);
		// A PairTableModel.Row gives its own cell for the later columns, while column 0 keeps the
		// label.
		if (modelColumn > 0 && value instanceof PairTableModel.Row)
			return ((PairTableModel.Row) value).getCell(modelColumn);
		return value;
	}
}
