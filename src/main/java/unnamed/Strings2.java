package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Collection;

/**
 * The text helpers the windows use (as {@link StringUtil} gives them), the shared table of texts set by a
 * window (none unless set), and the feature a view event is about.
 */
public final class Strings2 {

	private static String[] strings;

	private Strings2() {
	}

	public static String[] getStrings() {
		return strings;
	}

	/**
	 * Stores the array itself, so later changes to it show through getStrings.
	 */
	public static void setStrings(String[] values) {
		strings = values;
	}

	public static boolean isEmpty(CharSequence text) {
		return StringUtil.isEmpty(text);
	}

	public static boolean isEmpty(Collection<?> items) {
		return StringUtil.isEmpty(items);
	}

	public static boolean isEmpty(Object[] items) {
		// The same test as StringUtil.isEmpty(Object[]), done here directly.
		return items == null || items.length == 0;
	}

	public static boolean isEmpty(File file) {
		return StringUtil.isEmpty(file);
	}

	public static boolean isNullOrEmpty(String text) {
		return StringUtil.isNullOrEmpty(text);
	}

	public static boolean isNullOrEmpty(Collection<?> items) {
		return StringUtil.isNullOrEmpty(items);
	}

	public static boolean isNullOrEmpty(Path path) {
		// Only null or an empty path text counts; whether the path exists is not checked.
		return StringUtil.isEmpty(path);
	}

	/** A MessageFormat pattern ({0}, {1}...) filled with the arguments. */
	public static String format(String pattern, Object[] args) {
		return StringUtil.format(pattern, args);
	}

	/** The feature the target of a view event is, or null when it is none. */
	public static Feature toFeature(Object target) {
		// Null and any target that is not a Feature both give null, so callers need only one null
		// check.
		return target instanceof Feature ? (Feature) target : null;
	}
}
