package unnamed;

/** The hours of a day (0 to 23) of the date and time dialog; going past an end goes round to the other. */
class HourSpinnerModel extends WrappingSpinnerModel {
	private static final long serialVersionUID = 1L;

	HourSpinnerModel(DateTimeDialog dialog, int value) {
		// 23 is the top value; going past it goes round to 0.
		super(dialog, value, 23);
	}
}
