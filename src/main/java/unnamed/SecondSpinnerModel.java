package unnamed;

/** The seconds of a minute (0 to 59) of the date and time dialog; going past an end goes round to the other. */
class SecondSpinnerModel extends WrappingSpinnerModel {
	private static final long serialVersionUID = 1L;

	SecondSpinnerModel(DateTimeDialog dialog, int value) {
		// 59 is the top value; stepping past it wraps round to 0.
		super(dialog, value, 59);
	}
}
