/*
 * Renders a cell as a new JLabel showing the ImageIcon that the PropertyMap holds under the cell
 * value's string form. The label takes the table's selection background when the row is selected.
 * A null value, or any exception during lookup or cast, falls back to the default renderer label.
 */
package unnamed;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A renderer to draw Icon's images
 */
public class IconRenderer extends DefaultTableCellRenderer {

	public IconRenderer(PropertyMap source) {
		this.source = source;
	}

	private PropertyMap source = null;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		try {
			String key = null;
			if (value != null) {
				key = value.toString();
			}
			if (key != null) {
				JLabel label = new JLabel(new ImageIcon());
				label.setOpaque(true);
				// An opaque label with a null background inherits its parent's background color.
				label.setBackground(null);
				ImageIcon icon = (ImageIcon) source.get(key);
				label.setIcon(icon);
				if (isSelected) {
					label.setBackground(table.getSelectionBackground());
				}
				return label;
			}
		} catch (Exception e) {
			// After logging, control drops through to the default rendering rather than failing
			// the paint.
			Log.logger.error(errorPrefix + e.toString());
		}

		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		return this;
	}

	private static final String errorPrefix = "".intern();
}
