/*
 * Renders a cell as a button when the shared TableContext holds one under the cell's column index,
 * wrapping it in a blue BorderLayout panel. Otherwise it returns the label prepared by the
 * superclass.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ButtonPanelRenderer extends DefaultTableCellRenderer {
	public ButtonPanelRenderer(TableContext owner) {
		this.owner = owner;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call runs first, so the default label is ready whenever no button
		// replaces it.
		Component component =
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (owner.buttons == null) {
			return component;
		}
		JButton button = (JButton) owner.buttons.get(Integer.valueOf(column));
		if (button == null) {
			return component;
		}
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.BLUE);
		panel.add(button);
		return panel;
	}

	final TableContext owner;
}
