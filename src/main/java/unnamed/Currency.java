package unnamed;

/**
 * Units of time; measures take the second as base unit, while time amounts and offsets are
 * counted in whole milliseconds.
 */
public enum Currency implements UnitType {

	/**
	 * Factors are seconds per unit, so MILLISECONDS is 0.001, not 1.
	 */
	MILLISECONDS(0.001, "ms"),
	SECONDS(1.0, "s"),
	MINUTES(60.0, "min"),
	HOURS(3600.0, "h"),
	DAY(86400.0, "d");

	private final double seconds;
	private final String symbol;

	Currency(double seconds, String symbol) {
		this.seconds = seconds;
		this.symbol = symbol;
	}

	@Override
	public MeasureFlag getMeasureFlag() {
		return MeasureFlag.TIME;
	}

	/** Seconds in one of this unit. */
	@Override
	public double getFactor() {
		return seconds;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** Milliseconds in the given number of units. */
	public static double convert(double value, Currency unit) {
		// Scales to seconds, then by 1000; e.g. 2 MINUTES gives 2 * 60 * 1000 = 120000 ms.
		return value * unit.seconds * 1000.0;
	}
}
