package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.NodeList;
import org.jogamp.vecmath.Tuple3f;

import geometry.Coordinate2;

/** Small helpers for texts, numbers, lists and empty values. */
public final class StringUtil {

	/** The action that does nothing (a menu item with it has no action). */
	public static final Runnable emptyAction = () -> {
	};

	private static int flag;

	private StringUtil() {
	}

	/** An action that may throw an IOException. */
	@FunctionalInterface
	public interface IOConsumer<T> {
		void accept(T value) throws IOException;
	}

	// ----- empty values -----

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(Collection<?> items) {
		return items == null || items.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isEmpty(Object[] items) {
		return items == null || items.length == 0;
	}

	public static boolean isEmpty(Path path) {
		// A path made from an empty string counts as empty, just as null does.
		return path == null || path.toString().isEmpty();
	}

	public static boolean isEmpty(File file) {
		return file == null || file.getPath().isEmpty();
	}

	public static boolean isEmpty(NodeList nodes) {
		return nodes == null || nodes.getLength() == 0;
	}

	/** Whether a value is unset: null, or its text is empty. */
	public static boolean isEmptyValue(Object value) {
		return value == null || value.toString().isEmpty();
	}

	public static boolean isEmptyArray(Object[] items) {
		return isEmpty(items);
	}

	public static boolean isBlank(CharSequence text) {
		// The text is trimmed first, so one made only of spaces, tabs or line ends counts as
		// blank.
		return text == null || text.toString().trim().isEmpty();
	}

	public static boolean isEmptyText(String text) {
		return isBlank(text);
	}

	public static boolean hasText(String text) {
		return !isBlank(text);
	}

	public static boolean isNullOrEmpty(String text) {
		return isEmpty(text);
	}

	public static boolean isNullOrEmpty(Collection<?> items) {
		return isEmpty(items);
	}

	/** Whether a value is null, or an empty text. */
	public static boolean isNull(Object value) {
		// Unlike isEmptyValue, no other object ever counts, whatever its toString gives.
		return value == null || value instanceof CharSequence && ((CharSequence) value).length() == 0;
	}

	public static boolean isMissing(String text) {
		return isBlank(text);
	}

	/** Whether a file is not given (a target that may be left out). */
	public static boolean isMissing(File file) {
		return isEmpty(file);
	}

	/** Whether a path is not given or does not exist. */
	public static boolean isMissing(Path path) {
		// If Files.exists cannot tell whether the path exists, the path counts as missing.
		return isEmpty(path) || !Files.exists(path);
	}

	// ----- comparing -----

	public static boolean equals(Object a, Object b) {
		return Objects.equals(a, b);
	}

	public static boolean equalsNullSafe(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** Equal values; numbers of different kinds are equal when their values are. */
	public static boolean isEqual(Object a, Object b) {
		// Numbers are compared as doubles: 1 equals 1.0, and longs beyond 2^53 may compare equal
		// though they differ.
		if (a instanceof Number && b instanceof Number)
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		return Objects.equals(a, b);
	}

	/** Same point in time (both null counts as the same). */
	public static boolean isSame(Date a, Date b) {
		// Only getTime is compared, so the Date subclass makes no difference.
		return a == null ? b == null : b != null && a.getTime() == b.getTime();
	}

	public static boolean matches(String text, String other, boolean ignoreCase) {
		// Two nulls match; null never matches a text, not even an empty one.
		if (text == null || other == null)
			return text == other;
		// Both sides are trimmed, so leading and trailing blanks never matter.
		return ignoreCase ? text.trim().equalsIgnoreCase(other.trim()) : text.trim().equals(other.trim());
	}

	// ----- texts -----

	/** A MessageFormat pattern ({0}, {1}...) filled with the arguments. */
	public static String format(String pattern, Object... args) {
		if (pattern == null)
			return "";
		// With no arguments the pattern comes back as it is, with its quotes and braces untouched.
		if (args == null || args.length == 0)
			return pattern;
		try {
			return MessageFormat.format(pattern, args);
		} catch (IllegalArgumentException e) {
			// A malformed pattern, such as one with an unmatched brace, comes back raw.
			return pattern;
		}
	}

	/** A point as its coordinates with the separator between them. */
	public static String format(Coordinate2 point, String separator) {
		if (point == null)
			return "";
		return point.x() + separator + point.y() + separator + point.z();
	}

	public static String trimText(String text) {
		return text == null ? "" : text.trim();
	}

	/** A text in composed Unicode form, its runs of white space made one space. */
	public static String normalize(String text) {
		if (text == null)
			return "";
		// NFC is applied first, so composed and decomposed accents come out alike; \s covers only
		// ASCII white space, so a no-break space stays.
		return Normalizer.normalize(text, Normalizer.Form.NFC).replaceAll("\\s+", " ").trim();
	}

	public static String join(String separator, Collection<?> items) {
		if (items == null)
			return "";
		StringBuilder out = new StringBuilder();
		for (Object item : items) {
			// The test uses the built length, so after an item that prints as empty the next item
			// gets no separator.
			if (out.length() > 0)
				out.append(separator);
			// A null item appends as the text null.
			out.append(item);
		}
		return out.toString();
	}

	public static String join(String separator, Object[] items) {
		return items == null ? "" : join(separator, Arrays.asList(items));
	}

	/** A value as text: arrays and maps item by item, null as an empty text. */
	public static String toText(Object value) {
		if (value == null)
			return "";
		if (value instanceof Object[])
			return Arrays.deepToString((Object[]) value);
		return value.toString();
	}

	/** A colour as #rrggbb. */
	public static String toHex(Color color) {
		// Alpha is dropped, and a null colour throws.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	// ----- numbers -----

	public static double parseDouble(String text) {
		// A comma counts as the decimal point, so "1,5" gives 1.5; "1,234.5" throws, and so does
		// null.
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** A value rounded to the given number of decimals. */
	public static double round(double value, int decimals) {
		// Example: round(3.14159, 2) gives 314.159, then 314, then 3.14; round(1234, -2) gives
		// 1200.
		double scale = Math.pow(10, decimals);
		return Math.round(value * scale) / scale;
	}

	public static double clamp(double value, double min, double max) {
		// When min exceeds max, the result is min; a NaN value stays NaN.
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** A count with the grouping of the current locale (12,345). */
	public static String formatNumber(long value) {
		return NumberFormat.getIntegerInstance().format(value);
	}

	/** A number of bytes as B, KB, MB, GB or TB. */
	public static String formatSize(long bytes) {
		// Sizes below 1024 show as a whole number of bytes.
		if (Math.abs(bytes) < 1024)
			return bytes + " B";
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes;
		int unit = -1;
		// Each step divides by 1024, up to TB: 1536 gives 1.5 KB, and sizes past 1024 TB stay in
		// TB.
		while (Math.abs(value) >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// %.1f follows the default locale, so the decimal mark may be a comma.
		return String.format("%.1f %s", value, units[unit]);
	}

	/** A memory size in bytes as text (as formatSize). */
	public static String format(long bytes) {
		return formatSize(bytes);
	}

	public static String formatBytes(long bytes) {
		return formatSize(bytes);
	}

	/** A length in metres shown in the given unit with the given decimals. */
	public static String formatLength(double metres, int decimals, EnumValue unit) {
		// Example: 1500 m with a unit factor of 1000 and 1 decimal gives 1.5 followed by the unit
		// symbol.
		return String.format("%." + decimals + "f", metres / unit.getFactor()) + " " + unit.getSymbol();
	}

	/** Appends a value with the given decimals; without padding, the trailing zeros are left out. */
	public static void appendPadded(double value, int decimals, StringBuilder out, boolean pad) {
		// Locale.ROOT keeps the dot as decimal mark, which the zero stripping below relies on.
		String text = String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
		if (!pad && text.indexOf('.') >= 0) {
			// Example: 2.500 becomes 2.5, 3.000 becomes 3, and -0.000 becomes 0.
			text = text.replaceAll("0+$", "");
			if (text.endsWith("."))
				text = text.substring(0, text.length() - 1);
			if (text.equals("-0"))
				text = "0";
		}
		out.append(text);
	}

	// ----- lists and enums -----

	@SafeVarargs
	public static <T> List<T> toList(T... items) {
		// The result is a new ArrayList, so unlike Arrays.asList it can grow.
		return new ArrayList<>(Arrays.asList(items));
	}

	@SafeVarargs
	public static <T> List<T> mutableList(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/** The items mapped one by one; with skipNulls, the null results are left out. */
	public static <T, R> List<R> map(Collection<T> items, Function<? super T, ? extends R> mapper, boolean skipNulls) {
		List<R> result = new ArrayList<>();
		if (items == null)
			return result;
		for (T item : items) {
			R value = mapper.apply(item);
			// Without skipNulls, null results are kept, so the result has the same size as the
			// input.
			if (value != null || !skipNulls)
				result.add(value);
		}
		return result;
	}

	/** The first non-null result of the mapper over the items, or the fallback. */
	public static <T, R> R findFirst(Collection<T> items, Function<? super T, ? extends R> mapper, R fallback) {
		if (items != null)
			for (T item : items) {
				// Null items are skipped and never passed to the mapper.
				R value = item == null ? null : mapper.apply(item);
				if (value != null)
					return value;
			}
		return fallback;
	}

	/** The items of both arrays, each once, in order (the first array's first). */
	public static <T> T[] merge(T[] first, T[] second) {
		// Duplicates are dropped by equals, each keeping its first place; second may be null,
		// first may not.
		Set<T> all = new LinkedHashSet<>(Arrays.asList(first));
		if (second != null)
			all.addAll(Arrays.asList(second));
		// copyOf(first, 0) gives an empty array of first's runtime type, so the result has that
		// element type.
		return all.toArray(Arrays.copyOf(first, 0));
	}

	/** A reader of the list's points (vecmath tuples, double[] or float[]) that writes a point's
	 *  coordinates into the buffer and tells whether it could; null when the list holds no such points. */
	public static BiPredicate<Object, double[]> predicateFor(List<?> items) {
		// The kind is chosen from the first non-null item only; the reader returns false for later
		// items of another kind.
		Object first = isEmpty(items) ? null : items.stream().filter(Objects::nonNull).findFirst().orElse(null);
		if (first instanceof Tuple3d)
			return (item, out) -> {
				if (!(item instanceof Tuple3d))
					return false;
				((Tuple3d) item).get(out);
				return true;
			};
		if (first instanceof Tuple3f)
			return (item, out) -> {
				if (!(item instanceof Tuple3f))
					return false;
				Tuple3f t = (Tuple3f) item;
				out[0] = t.x;
				out[1] = t.y;
				out[2] = t.z;
				return true;
			};
		if (first instanceof double[] || first instanceof float[])
			return (item, out) -> {
				// Either kind of array is read, whichever kind the first item was.
				int n = item instanceof double[] ? ((double[]) item).length : item instanceof float[] ? ((float[]) item).length : -1;
				if (n < 0)
					return false;
				// Only as many values are copied as both arrays hold; the rest of out keeps its
				// old values.
				for (int i = 0; i < out.length && i < n; i++)
					out[i] = item instanceof double[] ? ((double[]) item)[i] : ((float[]) item)[i];
				return true;
			};
		return null;
	}

	public static <E extends Enum<E>> E enumOf(Class<E> type, String name) {
		return parseEnum(type, name, null);
	}

	/** The constant of that name (any case, blanks trimmed), or the fallback. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
		if (name == null)
			return fallback;
		for (E value : type.getEnumConstants())
			if (value.name().equalsIgnoreCase(name.trim()))
				return value;
		return fallback;
	}

	/** A consumer that passes an IOException on as UncheckedIOException. */
	public static <T> Consumer<T> unchecked(IOConsumer<T> action) {
		return value -> {
			try {
				action.accept(value);
			} catch (IOException e) {
				// The IOException stays reachable as the cause.
				throw new UncheckedIOException(e);
			}
		};
	}

	/** The object to lock on: the owner when there is one, else the object itself. */
	public static Object lockFor(Object owner, Object self) {
		return owner != null ? owner : self;
	}

	public static int getFlag() {
		return flag;
	}
}
