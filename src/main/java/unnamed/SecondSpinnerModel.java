package unnamed;

import javax.swing.SpinnerNumberModel;

/** The seconds of a minute (0 to 59) of the date and time dialog; going past an end goes round to the other. */
class SecondSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;

	final DateTimeDialog dialog;

	SecondSpinnerModel(DateTimeDialog dialog, int value) {
		super(value, 0, 59, 1);
		this.dialog = dialog;
	}

	@Override
	public Object getNextValue() {
		int v = ((Number) getValue()).intValue();
		return v >= 59 ? 0 : v + 1;
	}

	@Override
	public Object getPreviousValue() {
		int v = ((Number) getValue()).intValue();
		return v <= 0 ? 59 : v - 1;
	}
}
