package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a combo box option given as a String array by its first entry (the name).
 */
class OptionCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Only a non-empty String array is shown by its first entry. An empty array or any other
		// value goes to the default renderer as is.
		Object shown = value instanceof String[] option && option.length > 0 ? option[0] : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
