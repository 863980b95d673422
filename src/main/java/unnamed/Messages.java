package unnamed;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** A UI text: a key of the "messages" bundle (see Messages2) with the arguments of its MessageFormat
 *  pattern; toString() gives the text in the current language. A message without a key shows its
 *  arguments as they are. The static helpers look a key up at once. */
public class Messages {

	/** The empty text: no label, no tooltip. */
	public static final Messages EMPTY = new Messages(null);
	/**
	 * These names all hold the EMPTY instance, so == between them is true.
	 */
	public static final Messages NONE = EMPTY;
	public static final Messages DEFAULT = EMPTY;
	public static final Messages defaults = EMPTY;
	public static final Messages bundle = EMPTY;
	public static final Messages iconSet = EMPTY;
	/** No details shown with a message. */
	public static final List<Messages> DEFAULT_GROUP = Collections.emptyList();

	private final String key;
	private final Object[] args;

	public Messages(String key, Object... args) {
		this.key = key;
		// Null varargs become an empty array, so a message with neither key nor arguments reads as
		// "".
		this.args = args == null ? new Object[0] : args;
	}

	public String getKey() {
		return key;
	}

	/** The longer text of this message (key.description) where the bundle has one, else the message itself. */
	public Messages getDescription() {
		// For a null key this builds "null.description", so the key check has to come before the
		// bundle lookup.
		Messages description = new Messages(key + ".description", args);
		return key != null && exists(description.key) ? description : this;
	}

	@Override
	public String toString() {
		if (key == null)
			return Arrays.stream(args).map(String::valueOf).collect(Collectors.joining());
		return format(key, args);
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash use the text in the current language. They change when the locale
		// changes, so instances should not stay in hash sets across a switch.
		return other instanceof Messages && toString().equals(other.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/** The text for a key, its {0}, {1}... replaced by the arguments. */
	public static String get(String key, Object... args) {
		String pattern = Messages2.get(key);
		// Without arguments the pattern is returned untouched, so MessageFormat quoting is not
		// applied: "it''s" keeps both quotes.
		if (args == null || args.length == 0)
			return pattern;
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = args[i] instanceof Messages ? args[i].toString() : args[i];
		try {
			return MessageFormat.format(pattern, values);
		} catch (IllegalArgumentException e) {
			return pattern;
		}
	}

	public static String format(String key, Object... args) {
		return get(key, args);
	}

	public static String getString(String key, Object... args) {
		return get(key, args);
	}

	public static String getMessage(String key) {
		return get(key);
	}

	public static String text(String key) {
		return get(key);
	}

	/** Whether the bundle holds a text for this key. */
	public static boolean exists(String key) {
		return Messages2.has(key);
	}
}
