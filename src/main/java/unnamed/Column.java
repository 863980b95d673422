package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A row of the transform editor for one rotation or scale slider: whether it is used, and its least and
 * largest value and tick step.
 */
class Column {

	final int index;
	final JCheckBox used;
	final JTextField min;
	final JTextField max;
	final JTextField step;

	Column(JPanel panel, String label, int index, String min, String max, String step, boolean editable,
			boolean lookup) {
		this.index = index;
		this.used = new JCheckBox(label, lookup);
		this.min = new JTextField(min, 6);
		this.max = new JTextField(max, 6);
		this.step = new JTextField(step, 6);
		panel.add(used);
		for (JTextField field : new JTextField[] { this.min, this.max, this.step }) {
			// Non-editable fields still show their values; the check box stays changeable.
			field.setEditable(editable);
			panel.add(field);
		}
	}

	/** Shows the slider's values. */
	void show(SliderSpec spec) {
		// Ticked only when the slider is both enabled and shown; apply writes back only enabled,
		// so a hidden slider becomes disabled on apply.
		used.setSelected(spec.enabled && spec.shown);
		min.setText(AmountFormat.format(spec.min));
		max.setText(AmountFormat.format(spec.max));
		step.setText(AmountFormat.format(spec.tickSpacing));
	}

	/** Gives the slider the values shown; a value that is no number stays as it was. */
	void apply(SliderSpec spec) {
		spec.enabled = used.isSelected();
		spec.min = parse(min, spec.min);
		spec.max = parse(max, spec.max);
		spec.tickSpacing = parse(step, spec.tickSpacing);
	}

	private static double parse(JTextField field, double fallback) {
		try {
			// Trimmed so that surrounding spaces do not reject a number; empty text throws and
			// keeps the fallback.
			return Double.parseDouble(field.getText().trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

}
