/*
 * Reads an item's named properties through a read-only map, either as the stored object or as
 * text.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** Text details of an item: its named properties. */
public class Details {
	private final Map<Object, Object> values;

	Details(Map<Object, Object> values) {
		this.values = Collections.unmodifiableMap(values);
	}

	public Object getValue(String code) {
		return values.get(code);
	}

	/**
	 * A missing key or a null value both give "".
	 */
	public String getText(String code) {
		Object v = values.get(code);
		return v == null ? "" : v.toString();
	}
}
