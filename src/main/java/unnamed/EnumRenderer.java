package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Shows the constants of a choice list: a unit with its symbol, any other constant by its name. */
public class EnumRenderer implements ListCellRenderer<EnumValue> {

	private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

	@Override
	public Component getListCellRendererComponent(JList<? extends EnumValue> list, EnumValue value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String text = "";
		// A unit with an empty symbol shows by name alone. METER with symbol "m" shows "METER
		// (m)", and null shows empty.
		if (value instanceof UnitType && !((UnitType) value).getSymbol().isEmpty())
			text = value.name() + " (" + ((UnitType) value).getSymbol() + ")";
		else if (value != null)
			text = value.name();
		return renderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
