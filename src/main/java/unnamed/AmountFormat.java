package unnamed;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts of time (in milliseconds) and numbers as the editors show them, and amounts in the project files. */
public final class AmountFormat {

	private AmountFormat() {
	}

	/** The largest unit of which the amount holds at least one (milliseconds for less than a second). */
	public static Currency currencyOf(long millis) {
		Currency best = Currency.MILLISECONDS;
		for (Currency c : Currency.values())
			if (Math.abs(millis) >= Currency.convert(1, c))
				best = c;
		return best;
	}

	public static Currency b(long millis) {
		return currencyOf(millis);
	}

	/** The amount in its unit, with the unit's symbol. */
	public static String format(long millis) {
		Currency unit = currencyOf(millis);
		return format(millis / Currency.convert(1, unit)) + " " + unit.getSymbol();
	}

	/** A number with at most three decimals. */
	public static String format(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static String a(double value) {
		return format(value);
	}

	public static void write(DataOutputStream out, long millis) throws IOException {
		out.writeLong(millis);
	}

	public static long read(DataInput in) throws IOException {
		return in.readLong();
	}
}
