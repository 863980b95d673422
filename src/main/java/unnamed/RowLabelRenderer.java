/*
 * Returns the label the superclass prepares for each cell. When a PropertyMap was given, it also
 * reads column 0 of the row and checks for a Task, but leaves the label unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer that keeps the default label of the cell
 */
public final class RowLabelRenderer extends DefaultTableCellRenderer {

	public RowLabelRenderer(PropertyMap tasks) {
		this.tasks = tasks;
	}

	private PropertyMap tasks = null;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component component =
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (tasks != null) {
			// The cast holds because DefaultTableCellRenderer is a JLabel and the superclass
			// returns itself.
			JLabel label = (JLabel) component;

			// The view row index is passed straight to the model, so it matches the intended row
			// only while rows are neither sorted nor filtered.
			Object o = table.getModel().getValueAt(row, 0);
			if (o instanceof Task) {
				Task task = (Task) o;

			}
		}

		return component;
	}
}
