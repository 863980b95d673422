/*
 * Lets a list show position formats by name while keeping the default cell look for selection and
 * focus.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a position format in a list by its name. */
public class FormatRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
		// Any other value, null included, goes to the default renderer unchanged.
		Object shown = value instanceof PositionType ? ((PositionType) value).getName() : value;
		return super.getListCellRendererComponent(list, shown, index, selected, focus);
	}
}
