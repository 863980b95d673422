package unnamed;

/**
 * The unit of plain numbers, which measure no physical quantity.
 */
public enum ValueKind implements UnitType {

	SCALAR;

	@Override
	public MeasureFlag getMeasureFlag() {
		return MeasureFlag.NONE;
	}

	@Override
	public double getFactor() {
		// A factor of 1 and an empty symbol: values pass through unconverted and show no unit.
		return 1.0;
	}

	@Override
	public String getSymbol() {
		return "";
	}
}
