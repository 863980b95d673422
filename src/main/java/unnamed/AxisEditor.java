package unnamed;

import java.awt.Font;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The control of one row of a vector editor: a label and a field with the component's value (a number in
 * the measure's base unit). An entered number is set on the editor; the field follows the editor's value.
 */
public class AxisEditor {

	private final AxisModel model;
	private final JPanel panel;
	private final JLabel label;
	private final JTextField field = new JTextField(10);

	public AxisEditor(AxisModel model) {
		this.model = model;
		// Without a label in the model the label is empty.
		this.label = new JLabel(model.getLabel() == null ? "" : model.getLabel().toString());
		// Without a layout description the panel gets a null layout manager.
		this.panel = new JPanel(model.getLayout() == null ? null : model.getLayout().createLayout());
		panel.add(label);
		panel.add(field);
		// Values are committed both on Enter and on focus loss, so a typed value is kept when the
		// user tabs away. Enter followed by a focus change commits twice.
		field.addActionListener(e -> commit());
		field.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent e) {
				commit();
			}
		});
		// The observer may be called off the Swing thread, so the refresh is posted to the event
		// thread.
		Observer observer = (o, value) -> SwingUtilities.invokeLater(this::refresh);
		model.getOwner().addObserver(model.getAxis(), observer);
		// This fills the field with the current value before any change arrives.
		refresh();
	}

	/** Shows the component's value. */
	public void refresh() {
		Object value = model.getValue();
		// A value that is neither a Measure nor a Number becomes NaN and shows as an empty field.
		double number = value instanceof Measure ? ((Measure<?>) value).doubleValue()
				: value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
		field.setText(Double.isNaN(number) ? "" : Double.toString(number));
	}

	private void commit() {
		Double number = NumberParser.parse(field.getText().trim());
		// Unreadable text is not kept: the field is reset to the model's value.
		if (number != null)
			model.setValue(number);
		else
			refresh();
	}

	public void setEditable(boolean editable) {
		field.setEditable(editable);
	}

	public void setFont(Font font) {
		label.setFont(font);
		field.setFont(font);
	}

	public JComponent getComponent() {
		return panel;
	}

	public JTextField getField() {
		return field;
	}
}
