package unnamed;

import geometry.Coordinate2;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Locale;

/** Text forms of the values shown in property rows: colours, positions and numbers. */
public final class RowFormatter {

	private RowFormatter() {
	}

	/** A colour as its red, green and blue parts (and alpha when not opaque). */
	public static String format(Color color) {
		if (color == null)
			return "";
		String rgb = color.getRed() + ", " + color.getGreen() + ", " + color.getBlue();
		// Alpha is appended only below 255: opaque red is "255, 0, 0", half transparent "255, 0,
		// 0, 128".
		return color.getAlpha() == 255 ? rgb : rgb + ", " + color.getAlpha();
	}

	/** A colour as a hex code. */
	public static String formatColor(Color color) {
		// Alpha is dropped; lowercase two-digit parts, so red is "#ff0000".
		return color == null ? "" : String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/** A position as its three coordinates. */
	public static String format(Coordinate2 location) {
		if (location == null)
			return "";
		// Locale.ROOT keeps a dot as the decimal mark in every locale, e.g. "1.500, 2.000, 0.250".
		return String.format(Locale.ROOT, "%.3f, %.3f, %.3f", location.x(), location.y(), location.z());
	}

	/** Whether the text is a whole number. */
	public static boolean isNumeric(String text) {
		if (text == null || text.isEmpty())
			return false;
		for (int i = 0; i < text.length(); i++)
			if (!Character.isDigit(text.charAt(i)) && !(i == 0 && text.charAt(i) == '-' && text.length() > 1))
				return false;
		return true;
	}

	/** Whether the number has no fraction. */
	public static boolean isWhole(Number number) {
		if (number == null)
			return false;
		// Integer types are whole as they are, with no rounding through double for large longs.
		if (number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte)
			return true;
		double d = number.doubleValue();
		if (Double.isNaN(d) || Double.isInfinite(d))
			return false;
		// new BigDecimal(double) takes the exact binary value: 2.0 has scale 0 and is whole, 2.5
		// has scale 1. 100 strips to 1E+2, scale -2, still whole.
		return new BigDecimal(d).stripTrailingZeros().scale() <= 0;
	}
}
