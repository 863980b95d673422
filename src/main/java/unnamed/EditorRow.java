package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A row of an editor panel: the control that edits a value in a unit, and the panel that holds it. */
public class EditorRow {

	private final ValueControl control;
	private final JPanel panel;
	private final UnitType unit;

	public EditorRow(ValueControl control, UnitType unit) {
		this.control = control;
		this.unit = unit;
		this.panel = new JPanel();
		// The control is the panel's only child.
		panel.add(control);
	}

	public JComponent getControl() {
		return control;
	}

	public Component getPanel() {
		return panel;
	}

	/** The value the control holds, in the row's unit. */
	public Measure<UnitType> getMeasure() {
		// A new Measure on each call, holding the control's value at that moment.
		return new Measure<>(unit, control.getValue());
	}
}
