/*
 * Edits a setting whose value is an enum constant through a combo box. The box is filled from the
 * supplier each time the component is built. It shows each constant with the text from the names
 * function and an optional tooltip, and writes every selection back through setValue.
 */
package unnamed;

import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;

/** A setting that takes one of the constants of an enum, picked in a list (each shown by its name). */
public class EnumSetting<E extends Enum<E>> extends PropertyItem {

	private final Supplier<E[]> values;
	private final Function<E, String> names;
	private final Function<E, String> tooltips;

	public EnumSetting(Messages title, Entry key, Context3 context, Supplier<E[]> values, Function<E, String> names,
			Function<E, String> tooltips) {
		super(title, key, context);
		this.values = values;
		this.names = names;
		this.tooltips = tooltips;
	}

	public E[] getValues() {
		// The supplier is called on each call, so the constants may differ between calls.
		return values.get();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected JComponent createValueComponent() {
		JComboBox<E> box = new JComboBox<>(values.get());
		box.setSelectedItem(getValue());
		box.setEnabled(isEditable());
		box.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean selected, boolean focus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, focus);
				if (value != null) {
					label.setText(names.apply((E) value));
					label.setToolTipText(tooltips == null ? null : tooltips.apply((E) value));
				}
				return label;
			}
		});
		// The listener is added after the initial selection, so showing the current value does not
		// write it back.
		box.addActionListener(e -> setValue(box.getSelectedItem()));
		return box;
	}
}
