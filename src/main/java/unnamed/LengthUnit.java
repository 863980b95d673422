package unnamed;

import java.util.regex.Pattern;

/**
 * Units of length; the base unit is the metre.
 */
public enum LengthUnit implements UnitType {

	MILLIMETER(0.001, "mm"),
	CENTIMETER(0.01, "cm"),
	DECIMETER(0.1, "dm"),
	METRE(1.0, "m");

	private final double factor;
	private final String symbol;

	LengthUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public MeasureFlag getMeasureFlag() {
		return MeasureFlag.LENGTH;
	}

	/** Metres in one of this unit. */
	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** Regular expression matching this unit's symbol written after a number. */
	public String pattern() {
		// The lookahead rejects a symbol followed by a letter. For example, METRE matches "5 m"
		// but not "5 min".
		return "\\s*" + Pattern.quote(symbol) + "(?![\\p{L}])";
	}

	/** The unit as written in a report of lengths in the other unit: its symbol, with its factor to the other when they differ. */
	public String formatIn(LengthUnit other) {
		if (other == null || other == this)
			return getSymbol();
		// For example, CENTIMETER in METRE gives "cm=0.01m" (0.01 / 1.0).
		return getSymbol() + "=" + (getFactor() / other.getFactor()) + other.getSymbol();
	}

	public static LengthUnit current() {
		// The unit setting wins, and without one the unit is metres.
		return AppSettings.unitSystem != null ? AppSettings.unitSystem : defaultUnit();
	}

	public static LengthUnit defaultUnit() {
		return METRE;
	}

	/**
	 * Reads a length: a number, optionally followed by a unit symbol. With a symbol the value is
	 * converted into the current unit. Returns null when the text holds no number.
	 */
	public static Double parse(String text) {
		if (text == null)
			return null;
		String number = text.trim();
		LengthUnit unit = null;
		for (LengthUnit candidate : values()) {
			// The longest matching symbol wins, so "5mm" is millimetres, not metres.
			if (number.endsWith(candidate.symbol) && (unit == null || candidate.symbol.length() > unit.symbol.length()))
				unit = candidate;
		}
		if (unit != null)
			number = number.substring(0, number.length() - unit.symbol.length()).trim();
		try {
			double value = Double.parseDouble(number);
			// A bare number is taken as already in the current unit. "250 cm" with metres current
			// gives 250 * 0.01 / 1.0 = 2.5.
			return unit == null ? value : value * unit.factor / current().factor;
		} catch (NumberFormatException e) {
			// Text that is not a number gives null, not an exception.
			return null;
		}
	}
}
