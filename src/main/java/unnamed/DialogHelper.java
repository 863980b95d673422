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

	final JTextField xField = new JTextField(8);
	final JTextField yField = new JTextField(8);
	final JTextField zField = new JTextField(8);
	final JLabel xOffsetLabel = new JLabel();
	final JLabel yOffsetLabel = new JLabel();
	final JLabel zOffsetLabel = new JLabel();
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
		// The shared counter grows by one per row made.
		rows.incrementAndGet();
		// Added in this order: title, x, y, z, then the offset labels; the panel's layout places
		// them in turn.
		panel.add(this.title);
		for (JTextField field : new JTextField[] { xField, yField, zField })
			panel.add(field);
		if (offsets)
			for (JLabel label : new JLabel[] { xOffsetLabel, yOffsetLabel, zOffsetLabel })
				panel.add(label);
	}

	/** Fills the fields from the transform's translation (empty without a transform). */
	void fillFromTransform() {
		// m03, m13 and m23 hold the translation; every field is empty when there is no transform.
		xField.setText(transform != null ? AmountFormat.format(transform.m03) : "");
		yField.setText(transform != null ? AmountFormat.format(transform.m13) : "");
		zField.setText(transform != null ? AmountFormat.format(transform.m23) : "");
	}

	void setEditable(boolean editable) {
		for (JTextField field : new JTextField[] { xField, yField, zField })
			field.setEditable(editable);
	}

	void setEnabled(boolean enabled) {
		title.setEnabled(enabled);
		for (JTextField field : new JTextField[] { xField, yField, zField })
			field.setEnabled(enabled);
	}

	/** Links the row to another: the other's offset labels follow the values of this row. */
	void linkOffsetRow(DialogHelper other) {
		// The other row now measures itself against this one.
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
		// The listener sits on both rows, so typing in either updates the other row's offsets.
		for (JTextField field : new JTextField[] { xField, yField, zField, other.xField, other.yField, other.zField })
			field.getDocument().addDocumentListener(update);
		// Shows the offsets at once, before anything is typed.
		other.showOffsets();
	}

	/** Shows how far each value is from the base row's. */
	private void showOffsets() {
		// Rows without offset labels or without a linked row show nothing.
		if (!offsets || base == null)
			return;
		xOffsetLabel.setText(offset(xField, base.xField));
		yOffsetLabel.setText(offset(yField, base.yField));
		zOffsetLabel.setText(offset(zField, base.zField));
	}

	private String offset(JTextField field, JTextField baseField) {
		try {
			// 12.5 against a base of 10 shows the prefix and "+" before 2.5; negative deltas carry
			// their own minus, zero gets "+". Empty or unparsable text leaves the label empty.
			double delta = Double.parseDouble(field.getText()) - Double.parseDouble(baseField.getText());
			return prefix + (delta >= 0 ? "+" : "") + AmountFormat.format(delta);
		} catch (NumberFormatException ex) {
			return "";
		}
	}
}
