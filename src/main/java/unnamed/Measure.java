package unnamed;

import java.util.Locale;

/**
 * A value with its unit (2.5 m, 90 degrees ...). Measures are immutable; conversions give new ones.
 */
public class Measure<U extends UnitType> extends Number {

	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_DECIMALS = 2;

	private final U unit;
	private final double value;

	public Measure(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	/** Unit configurations of the settings dialog; none unless configured. */
	public static Config4[] getConfigs() {
		return null;
	}

	public U getUnit() {
		return unit;
	}

	/** The value with its unit, i.e. this measure. */
	public Measure<U> getValue() {
		return this;
	}

	public MeasureFlag getFlag() {
		return unit.getMeasureFlag();
	}

	public MeasureFlag getMeasureFlag() {
		return getFlag();
	}

	/** Whether this measure is of the given kind. */
	public boolean is(MeasureFlag flag) {
		return getFlag() == flag;
	}

	public boolean matches(MeasureFlag flag) {
		return is(flag);
	}

	/** This measure in another unit of the same kind. */
	public <V extends UnitType> Measure<V> to(V target) {
		// Only the kinds are compared. Converting to the same unit still builds a new measure.
		if (target.getMeasureFlag() != getFlag())
			throw new IllegalArgumentException(unit.name() + " cannot be converted to " + target.name());
		// The conversion goes through the base unit. For example, 2 in a unit of factor 1000
		// becomes 2 * 1000 / 1 = 2000 in the unit of factor 1.
		return new Measure<>(target, value * unit.getFactor() / target.getFactor());
	}

	public <V extends UnitType> Measure<V> in(V target) {
		return to(target);
	}

	public <V extends UnitType> Measure<V> convert(V target) {
		return to(target);
	}

	public <V extends UnitType> Measure<V> convertTo(V target) {
		return to(target);
	}

	/** The number this measure is in the given unit. */
	public Double valueIn(UnitType target) {
		return to(target).value;
	}

	public String format() {
		return format(DEFAULT_DECIMALS);
	}

	public String format(int decimals) {
		return format(decimals, Locale.getDefault());
	}

	/** The value with the given number of decimals, followed by the unit symbol. */
	public String format(int decimals, Locale locale) {
		// Negative decimals count as 0. The locale picks the decimal separator, giving 2.50 or
		// 2,50.
		String number = String.format(locale, "%." + Math.max(0, decimals) + "f", value);
		String symbol = unit.getSymbol();
		// A unit with an empty symbol prints the number alone, with no trailing space.
		return symbol.isEmpty() ? number : number + " " + symbol;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public int intValue() {
		// The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public String toString() {
		return format();
	}
}
