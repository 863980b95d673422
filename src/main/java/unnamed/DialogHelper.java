package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A row of x, y and z fields of the transform editor, filled from the translation of a transform; with
 * offsets each field has a label that shows how far it is from the linked row's value.
 */
class DialogHelper {

	final JTextField b = new JTextField(8);
	final JTextField c = new JTextField(8);
	final JTextField d = new JTextField(8);
	final JLabel e = new JLabel();
	final JLabel f = new JLabel();
	final JLabel g = new JLabel();
	private final JLabel title;
	private final Transform transform;
	private final String prefix;
	private final boolean offsets;
	/** The row this one is measured against, if linked. */
	private DialogHelper base;

	DialogHelper(JPanel panel, String title, String prefix, Transform transform, AtomicInteger rows, boolean offsets) {
		this.title = new JLabel(title);
		this.transform = transform;
		this.prefix = prefix == null ? "" : prefix;
		this.offsets = offsets;
		rows.incrementAndGet();
		panel.add(this.title);
		for (JTextField field : new JTextField[] { b, c, d })
			panel.add(field);
		if (offsets)
			for (JLabel label : new JLabel[] { e, f, g })
				panel.add(label);
	}

	/** Fills the fields from the transform's translation (empty without a transform). */
	void b() {
		b.setText(transform != null ? AmountFormat.a(transform.m03) : "");
		c.setText(transform != null ? AmountFormat.a(transform.m13) : "");
		d.setText(transform != null ? AmountFormat.a(transform.m23) : "");
	}

	void b(boolean editable) {
		for (JTextField field : new JTextField[] { b, c, d })
			field.setEditable(editable);
	}

	void a(boolean enabled) {
		title.setEnabled(enabled);
		for (JTextField field : new JTextField[] { b, c, d })
			field.setEnabled(enabled);
	}

	/** Links the row to another: the other's offset labels follow the values of this row. */
	void a(DialogHelper other) {
		other.base = this;
		DocumentListener update = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent event) {
				other.showOffsets();
			}

			@Override
			public void removeUpdate(DocumentEvent event) {
				other.showOffsets();
			}

			@Override
			public void changedUpdate(DocumentEvent event) {
				other.showOffsets();
			}
		};
		for (JTextField field : new JTextField[] { b, c, d, other.b, other.c, other.d })
			field.getDocument().addDocumentListener(update);
		other.showOffsets();
	}

	/** Shows how far each value is from the base row's. */
	private void showOffsets() {
		if (!offsets || base == null)
			return;
		e.setText(offset(b, base.b));
		f.setText(offset(c, base.c));
		g.setText(offset(d, base.d));
	}

	private String offset(JTextField field, JTextField baseField) {
		try {
			double delta = Double.parseDouble(field.getText()) - Double.parseDouble(baseField.getText());
			return prefix + (delta >= 0 ? "+" : "") + AmountFormat.a(delta);
		} catch (NumberFormatException ex) {
			return "";
		}
	}
}
