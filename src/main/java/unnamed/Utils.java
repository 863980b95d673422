package unnamed;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.function.Function;

/** Small helpers for values that may be missing. */
public final class Utils {

	private Utils() {
	}

	/**
	 * Null counts as empty, so callers need no separate null check.
	 */
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	/** The function of the value, or the fallback when the value (or the result) is null. */
	public static <T, R> R mapOrDefault(T value, Function<? super T, ? extends R> function, R fallback) {
		if (value == null)
			return fallback;
		// The function runs only for a non-null value; a null result also gives the fallback.
		R r = function.apply(value);
		return r != null ? r : fallback;
	}

	/** The pattern with the arguments put in (MessageFormat); the arguments alone without a pattern. */
	public static String format(String pattern, Object[] args) {
		if (pattern == null)
			return args == null ? "" : java.util.Arrays.toString(args);
		// Each {n} takes args[n], e.g. "{0} of {1}" with 3 and 5 gives "3 of 5".
		return MessageFormat.format(pattern, args);
	}
}
