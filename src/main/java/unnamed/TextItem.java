/*
 * Builds the value component of a text property: a field showing the value (from the field options
 * when given) that writes its text back as the value when Enter fires its action, placed in a
 * panel with a button on its east side when a button factory is set.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A text property: a field with the value (set again on Enter), and, for some, a button beside it. */
public class TextItem extends PropertyItem {

	private final ActionType action;
	private final FieldOptions field;
	private final ButtonFactory button;

	public TextItem(Messages title, Entry key, ActionType action, Context3 context, ArrayHelper descriptor,
			FieldOptions field, ButtonFactory button) {
		super(title, key, context, descriptor);
		this.action = action;
		this.field = field;
		this.button = button;
	}

	public TextItem(Messages title, Entry key, Context3 context, FieldOptions field, ArrayHelper descriptor) {
		this(title, key, null, context, descriptor, field, null);
	}

	public ActionType getAction() {
		return action;
	}

	@Override
	protected JComponent createValueComponent() {
		Object value = getValue();
		// A null value shows as an empty field.
		String text = value == null ? "" : value.toString();
		JComponent editor = field != null ? field.createComponent(text) : new JTextField(text);
		if (editor instanceof JTextField) {
			JTextField f = (JTextField) editor;
			// The field stays editable only when both the created field and the property allow it.
			f.setEditable(f.isEditable() && isEditable());
			f.addActionListener(e -> setValue(f.getText()));
		}
		if (button == null)
			return editor;
		JPanel panel = new JPanel(new BorderLayout(2, 0));
		panel.add(editor, BorderLayout.CENTER);
		panel.add(button.createComponent(), BorderLayout.EAST);
		return panel;
	}

}
