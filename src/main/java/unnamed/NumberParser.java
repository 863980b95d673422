package unnamed;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Parsing of numbers, colours, property files and word lists, and joining of texts. */
public final class NumberParser {

	private NumberParser() {
	}

	/** The number in the text; NumberFormatException when there is none. */
	public static Double parse(String text) {
		// Null text throws NullPointerException. Double.valueOf also accepts "NaN", "Infinity", a
		// trailing d or f as in "1.5d", and hex forms such as "0x1p3".
		return Double.valueOf(text.trim());
	}

	/** The number in the text, or the default when there is none. */
	public static Double parse(String text, Double defaultValue) {
		return parseOrDefault(text, defaultValue);
	}

	/** The number in the text; NumberFormatException when there is none or it lies outside [min, max]. */
	public static Double parse(String text, double min, double max) {
		Double value = parse(text);
		// Every comparison with NaN is false, so "NaN" gets through this range check. Range 0 to
		// 10: " 5 " gives 5.0, and "11" throws.
		if (value < min || value > max)
			throw new NumberFormatException(text);
		return value;
	}

	/**
	 * Null or unparseable text gives the default, which may itself be null.
	 */
	public static Double parseOrDefault(String text, Double defaultValue) {
		if (text == null)
			return defaultValue;
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static Integer parseOrDefault(String text, Integer defaultValue) {
		if (text == null)
			return defaultValue;
		try {
			// Whole numbers only. "2.5" gives the default, and so does anything beyond the int
			// range.
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** A colour written as #rrggbb (or 0x..., or a decimal number) or as r,g,b[,a]. */
	public static Color parseColor(String text) {
		// "#ff0000" is red, and "255,0,0,128" is red at alpha 128. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException, a part outside 0..255 throws IllegalArgumentException,
		// and parts after the fourth are ignored.
		String value = text.trim();
		if (value.indexOf(',') < 0)
			return Color.decode(value);
		String[] parts = value.split(",");
		int r = Integer.parseInt(parts[0].trim());
		int g = Integer.parseInt(parts[1].trim());
		int b = Integer.parseInt(parts[2].trim());
		return parts.length > 3 ? new Color(r, g, b, Integer.parseInt(parts[3].trim())) : new Color(r, g, b);
	}

	/** The texts with the separator between them, within prefix and suffix. */
	public static String join(List<String> texts, String separator, String prefix, String suffix) {
		// An empty list gives prefix + suffix. A null prefix or suffix appears as the text "null".
		return prefix + String.join(separator, texts) + suffix;
	}

	/** The entries of a properties file, in the file's order. */
	public static Map<String, String> loadProperties(String fileName) throws FileNotFoundException {
		Map<String, String> entries = new LinkedHashMap<>();
		// Properties.load calls put for each entry, so the map keeps keys in file order. A key
		// repeated in the file keeps its first place but takes the last value.
		Properties reader = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Object put(Object key, Object value) {
				entries.put((String) key, (String) value);
				return super.put(key, value);
			}
		};
		try (InputStream in = new FileInputStream(fileName)) {
			reader.load(in);
		} catch (FileNotFoundException e) {
			// Rethrown as is, so callers can tell a missing file from other read errors, which
			// become unchecked.
			throw e;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return entries;
	}

	public static TokenSource tokenize(Reader reader) {
		return new TokenSource(reader);
	}

	/** The words (and numbers) up to the end of the line. */
	public static List<String> readWords(StreamTokenizer tokenizer) throws IOException {
		List<String> words = new ArrayList<>();
		// Stops at the end of the line or of the input. End-of-line tokens come only when the
		// tokenizer has eolIsSignificant(true); otherwise this reads to the end.
		while (tokenizer.nextToken() != StreamTokenizer.TT_EOL && tokenizer.ttype != StreamTokenizer.TT_EOF) {
			// Numbers come back as double text: 3 becomes "3.0".
			if (tokenizer.ttype == StreamTokenizer.TT_NUMBER)
				words.add(Double.toString(tokenizer.nval));
			else if (tokenizer.sval != null)
				words.add(tokenizer.sval);
			else
				words.add(Character.toString((char) tokenizer.ttype));
		}
		return words;
	}
}
