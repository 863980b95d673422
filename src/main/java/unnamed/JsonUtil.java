package unnamed;

import java.text.MessageFormat;

/** Conversions of settings values read from files. */
public final class JsonUtil {

	private JsonUtil() {
	}

	/**
	 * The value as the given type: itself when it is one, else (unless strict) its text for a String,
	 * else null.
	 */
	public static <T> T convert(Object value, Class<T> type, boolean strict) {
		// Null is an instance of no type, so a null value ends as null.
		if (type.isInstance(value))
			return type.cast(value);
		// Only String targets convert. For example, 42 as String gives "42", but "42" as Integer
		// gives null.
		if (!strict && value != null && type == String.class)
			return type.cast(value.toString());
		return null;
	}

	/** The constant of that name (any case), or the fallback. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
		return StringUtil.parseEnum(type, name, fallback);
	}

	/** A message pattern ({0}, {1} ...) filled with the arguments. */
	public static String format(String pattern, Object[] args) {
		// A null pattern gives null. MessageFormat treats single quotes in the pattern as quoting.
		return pattern == null ? null : MessageFormat.format(pattern, args);
	}
}
