package unnamed;

/**
 * Units of volume; the base unit is the cubic metre.
 */
public enum VolumeUnit implements UnitType {

	/**
	 * Factor 1.0 because this is the base unit.
	 */
	METRE3(1.0, "m\u00b3");

	private final double factor;
	private final String symbol;

	VolumeUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public MeasureFlag getMeasureFlag() {
		return MeasureFlag.VOLUME;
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
