package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** How a text property is edited: its label and help, edit mode, the field class, columns and whether
 *  the field takes the whole row. */
public class FieldOptions {

	/** The default action of a field's button: the focus moves on to the next field. */
	public static final ActionListener DEFAULT_ACTION = e -> {
		// A source that is not a component is left as it is.
		if (e.getSource() instanceof Component)
			((Component) e.getSource()).transferFocus();
	};

	private final Messages label;
	private final Messages help;
	private final EditMode mode;
	private final Class<? extends JComponent> type;
	private final int columns;
	private final boolean fill;

	public FieldOptions(Messages label, Messages help, EditMode mode, Class<? extends JComponent> type, int columns,
			boolean fill) {
		this.label = label;
		this.help = help;
		// A null mode becomes ENABLED, so getMode never returns null.
		this.mode = mode != null ? mode : EditMode.ENABLED;
		this.type = type;
		this.columns = columns;
		this.fill = fill;
	}

	public FieldOptions(Messages label, Messages help, EditMode mode, Class<? extends JComponent> type) {
		// Zero columns leaves the field's own width, and the field does not take the whole row.
		this(label, help, mode, type, 0, false);
	}

	public Messages getLabel() {
		return label;
	}

	public Messages getHelp() {
		return help;
	}

	public EditMode getMode() {
		return mode;
	}

	/** A new field of the class, with the text, editable in ENABLED mode and hidden in HIDDEN mode. */
	public JComponent createComponent(String text) {
		JComponent field;
		try {
			// A null type, or a class without an accessible no-argument constructor, falls back to
			// a plain JTextField.
			field = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			field = new javax.swing.JTextField();
		}
		// Columns apply only to a JTextField, and only when positive.
		if (field instanceof javax.swing.JTextField && columns > 0)
			((javax.swing.JTextField) field).setColumns(columns);
		if (field instanceof JTextComponent) {
			((JTextComponent) field).setText(text);
			((JTextComponent) field).setEditable(mode == EditMode.ENABLED);
		}
		// Components that are not text components are still shown or hidden by mode.
		field.setVisible(mode != EditMode.HIDDEN);
		return field;
	}
}
