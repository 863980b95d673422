/*
 * Renders table row n as the progress bar of the n-th child of the tree root. The bar comes from
 * the Task attached to that child's transferable. Rows whose task is missing, has zero progress or
 * has no bar fall back to the default label renderer.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A renderer to draw the progress of a top-level tree node in a table cell
 */
public class TreeProgressRenderer extends DefaultTableCellRenderer {

	public TreeProgressRenderer(ParseFlags tree) {
		this.tree = tree;
	}

	private ParseFlags tree = null;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		TreeNode node = tree.getTree().getRoot().getChild(row);
		int progress = 0;
		Task task;
		ProgressBar progressBar;
		String label = "";
		try {
			NodeTransferable transferable = node.getTransferable();
			task = null;
			if (transferable != null) {
				task = transferable.getAttributes();
			}
			progress = 0;
			if (task != null) {
				progress = task.getProgress();
			}
			if (progress != 0) {
				// Progress above 100 is clamped, so 150 shows a full bar; negative values pass
				// through unchanged.
				if (progress > 100) {
					progress = 100;
				}
				progressBar = task.getProgressBar();
				if (progressBar != null) {
					progressBar.getBar().setValue(progress);
					return progressBar.getBar();
				}
			}

		} catch (Exception e) {
			// The error is logged and rendering continues with the fallback label.
			Log.logger.error(e);
		}

		/*
		 * Make label in case of default selection/focus if needs
		 */
		super.getTableCellRendererComponent(table, label, isSelected, hasFocus, row, column);

		return this;
	}
}
