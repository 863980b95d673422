package unnamed;

/** The minutes of an hour (0 to 59) of the date and time dialog; going past an end goes round to the other. */
class MinuteSpinnerModel extends WrappingSpinnerModel {
	private static final long serialVersionUID = 1L;

	MinuteSpinnerModel(DateTimeDialog dialog, int value) {
		// 59 is the highest value, so the range is 0 to 59.
		super(dialog, value, 59);
	}
}
