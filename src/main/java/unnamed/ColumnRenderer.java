package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the tree column of a selection table: each row shows its item's text, cut to the longest length
 * allowed, at the row height; the title and the column names are its tooltip.
 */
public class ColumnRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 1L;

	private final List<String> columnNames;
	private final String title;
	private final int maxValueLength;
	private final int rowHeight;

	public ColumnRenderer(List<String> columnNames, String title, int maxValueLength, int rowHeight) {
		this.columnNames = columnNames;
		this.title = title;
		this.maxValueLength = maxValueLength;
		this.rowHeight = rowHeight;
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		String text = value == null ? "" : value.toString();
		// A length of zero or less means no cut; longer text keeps its first maxValueLength
		// characters.
		if (maxValueLength > 0 && text.length() > maxValueLength)
			text = text.substring(0, maxValueLength);
		super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
		// Every row gets the same tooltip, the title.
		setToolTipText(title);
		// Reset first, or getPreferredSize would return the size set on the previous call instead
		// of the new text's size.
		setPreferredSize(null);
		Dimension size = super.getPreferredSize();
		// Rows never get shorter than rowHeight; taller text keeps its own height.
		setPreferredSize(new Dimension(size.width, Math.max(size.height, rowHeight)));
		return this;
	}
}
