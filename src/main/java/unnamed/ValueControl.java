/*
 * Wraps a number field, formatted for the default locale, in a panel with an optional unit label
 * on its right. Each change of the field's value property is passed on as a ChangeEvent to every
 * listener added to the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A field for a number in a unit (the unit's symbol beside it); change listeners hear each committed value. */
public class ValueControl extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JFormattedTextField field = new JFormattedTextField(NumberFormat.getNumberInstance(Locale.getDefault()));

	public ValueControl(double value, String unitSymbol, String tooltip) {
		super(new BorderLayout(2, 0));
		field.setValue(value);
		field.setColumns(6);
		field.setToolTipText(tooltip);
		add(field, BorderLayout.CENTER);
		if (unitSymbol != null)
			add(new JLabel(unitSymbol), BorderLayout.EAST);
		// Added after the first setValue, so the starting value reaches no listener, while later
		// values, whether typed and committed or set through setValue, do.
		field.addPropertyChangeListener("value", e -> fireChange());
	}

	public double getValue() {
		Object v = field.getValue();
		// Anything that is not a Number, such as null, reads as 0.0.
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	public void setValue(double value) {
		field.setValue(value);
	}

	public void addChangeListener(ChangeListener listener) {
		// Kept in the listener list JComponent provides, which fireChange walks.
		listenerList.add(ChangeListener.class, listener);
	}

	private void fireChange() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
			l.stateChanged(event);
	}
}
