/*
 * Shows one property of a context as a labelled row and as a description line, asking a handler
 * for the value, whether it may be edited, and to write it back, each time passing the context.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A property of a source shown as a row: its title and its value, which can be edited when the source
 * allows it (a check box for a yes/no value, a text field for the others).
 */
public class PropertyItem extends PropertyNode {

	protected final Context3 context;
	protected final DefaultHandler handler;
	protected final ArrayHelper descriptor;

	public PropertyItem(Messages title, Context3 context, DefaultHandler handler, ArrayHelper descriptor) {
		super(title);
		this.context = context;
		// A null handler is replaced by one with a null key, so the getters never meet a null
		// handler; such a row is left out of descriptions.
		this.handler = handler != null ? handler : new DefaultHandler(null);
		this.descriptor = descriptor;
	}

	public PropertyItem(Messages title, Entry key, Context3 context, ArrayHelper descriptor) {
		this(title, context, new DefaultHandler(key), descriptor);
	}

	public PropertyItem(Messages title, Entry key, Context3 context) {
		this(title, key, context, null);
	}

	public Entry getKey() {
		return handler.getKey();
	}

	public Context3 getContext() {
		return context;
	}

	public Object getValue() {
		return handler.getValue(context);
	}

	public boolean setValue(Object value) {
		return handler.setValue(context, value);
	}

	public boolean isEditable() {
		return handler.isEditable(context);
	}

	@Override
	public JComponent createComponent() {
		JPanel row = new JPanel(new BorderLayout(4, 0));
		row.add(new JLabel(getTitleText()), BorderLayout.WEST);
		row.add(createValueComponent(), BorderLayout.CENTER);
		return row;
	}

	/** The editor of the value. */
	protected JComponent createValueComponent() {
		Object value = getValue();
		// A Boolean value gets a check box; any other value, null included, becomes text, so edits
		// come back to setValue as a String.
		if (value instanceof Boolean) {
			JCheckBox box = new JCheckBox();
			box.setSelected((Boolean) value);
			box.setEnabled(isEditable());
			box.addActionListener(e -> setValue(box.isSelected()));
			return box;
		}
		JTextField field = new JTextField(value == null ? "" : value.toString());
		field.setEditable(isEditable());
		// The text is written back only when Enter fires the field's action, not on each
		// keystroke.
		field.addActionListener(e -> setValue(field.getText()));
		return field;
	}

	@Override
	public void appendDescription(List<String> lines, int level) {
		if (getKey() == null)
			return;
		Object value = getValue();
		lines.add(indent(level) + getTitleText() + ": " + (value == null ? "" : value));
	}
}
