package unnamed;

import javax.swing.SpinnerNumberModel;

/** A field of the date and time dialog counting from 0 to max; going past an end goes round to the other. */
abstract class WrappingSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;

	final DateTimeDialog dialog;
	private final int max;

	WrappingSpinnerModel(DateTimeDialog dialog, int value, int max) {
		super(value, 0, max, 1);
		this.dialog = dialog;
		this.max = max;
	}

	@Override
	public Object getNextValue() {
		int v = ((Number) getValue()).intValue();
		// At or above max the next value is 0; with max 59, 59 goes to 0.
		return v >= max ? 0 : v + 1;
	}

	@Override
	public Object getPreviousValue() {
		int v = ((Number) getValue()).intValue();
		// At or below 0 the previous value is max; with max 59, 0 goes back to 59.
		return v <= 0 ? max : v - 1;
	}
}
