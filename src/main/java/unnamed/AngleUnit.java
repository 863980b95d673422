package unnamed;

/**
 * Units of angle; the base unit is the radian.
 */
public enum AngleUnit implements UnitType {

	RADIAN(1.0, "rad"),
	/**
	 * factor converts to radians: 90 degrees times pi/180 is pi/2.
	 */
	DEGREE(Math.PI / 180.0, "\u00b0");

	private final double factor;
	private final String symbol;

	AngleUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public MeasureFlag getMeasureFlag() {
		return MeasureFlag.ANGLE;
	}

	/** Radians in one of this unit. */
	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** The unit angles are entered in. */
	public static AngleUnit defaultUnit() {
		// Entry uses degrees while all calculations stay in radians.
		return DEGREE;
	}
}
