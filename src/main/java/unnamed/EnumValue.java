package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** A constant of an enum of choices (units, kinds) that the settings offer in lists. */
public interface EnumValue {

	/** The constant's name, as enums give it. */
	String name();

	/** For a unit: how many base units one of it is. */
	double getFactor();

	/** For a unit: the symbol written after a value, e.g. "m"; empty for plain numbers. */
	String getSymbol();

	/**
	 * A number written with at most {@code decimals} and at least {@code minDecimals} decimals in the
	 * locale's format.
	 */
	static String format(Number number, int decimals, int minDecimals, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		// A negative minimum counts as 0, and the maximum is raised to the minimum. In an English
		// locale, 1.5 with 0 and 2 decimals gives "1.50".
		format.setMinimumFractionDigits(Math.max(0, minDecimals));
		format.setMaximumFractionDigits(Math.max(decimals, minDecimals));
		// Goes through doubleValue, so longs beyond 2^53 lose digits.
		return format.format(number.doubleValue());
	}
}
