package unnamed;

/**
 * Units of surface; the base unit is the square metre.
 */
public enum AreaUnit implements UnitType {

	/**
	 * The square metre is the base unit, so its factor is 1.0. The symbol is written with the
	 * escaped superscript two.
	 */
	METRE2(1.0, "m\u00b2");

	private final double factor;
	private final String symbol;

	AreaUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public MeasureFlag getMeasureFlag() {
		return MeasureFlag.SURFACE;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}
}
