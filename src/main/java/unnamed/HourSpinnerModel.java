package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hours of a day (0 to 23) of the date and time dialog; going past an end goes round to the other. */
class HourSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;

	final DateTimeDialog dialog;

	HourSpinnerModel(DateTimeDialog dialog, int value) {
		super(value, 0, 23, 1);
		this.dialog = dialog;
	}

	@Override
	public Object getNextValue() {
		int v = ((Number) getValue()).intValue();
		return v >= 23 ? 0 : v + 1;
	}

	@Override
	public Object getPreviousValue() {
		int v = ((Number) getValue()).intValue();
		return v <= 0 ? 23 : v - 1;
	}
}
