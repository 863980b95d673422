/*
 * Null-tolerant emptiness checks for collections and maps, plus a list builder; all members are
 * static.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Collection helpers. */
public final class CollectionUtil {

	private CollectionUtil() {
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** A modifiable list of the elements. */
	@SafeVarargs
	public static <T> List<T> listOf(T... elements) {
		// Copying into an ArrayList lets callers add or remove elements, which the fixed-size
		// Arrays.asList view forbids.
		return new ArrayList<>(Arrays.asList(elements));
	}
}
