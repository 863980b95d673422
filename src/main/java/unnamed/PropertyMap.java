package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/** Named values of any kind (settings, parsed sections, caches), kept in the order they were put, with
 *  typed reads that fall back to a default and a reader for settings text (key=value lines). */
public class PropertyMap extends LinkedHashMap<Object, Object> {

	/**
	 * Transient, so the second values of putPair are lost when the map is serialized; only the
	 * first values are kept.
	 */
	private transient java.util.Map<Object, Object> seconds;

	private static final long serialVersionUID = 1L;

	// ----- reading settings text -----

	/** Adds the entries of a settings text (key=value or key: value lines, # comments). */
	public void parse(String text) {
		if (text == null)
			return;
		// the entries go into this map in the order of the text
		Properties reader = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Object put(Object key, Object value) {
				return PropertyMap.this.put(key, value);
			}
		};
		try {
			reader.load(new StringReader(text));
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public void add(String text) {
		parse(text);
	}

	// ----- putting -----

	public void set(String key, Object value) {
		put(key, value);
	}

	public void putValue(Object key, Object value) {
		put(key, value);
	}

	/** Keeps two values under the key: {@link #get} gives the first, {@link #getSecond} the second. */
	public void putPair(Object key, Object first, Object second) {
		put(key, first);
		if (seconds == null)
			seconds = new java.util.HashMap<>();
		seconds.put(key, second);
	}

	public Object getSecond(Object key) {
		return seconds == null ? null : seconds.get(key);
	}

	public void putChild(String key, PropertyMap child) {
		put(key, child);
	}

	public void putEntry(Object key, Object value) {
		put(key, value);
	}

	public void store(Object key, Object value) {
		put(key, value);
	}

	// ----- reading -----

	public boolean has(Object key) {
		return containsKey(key);
	}

	public boolean hasKey(Object key) {
		return containsKey(key);
	}

	public boolean hasSetting(Object key) {
		return containsKey(key);
	}

	public Object getValue(Object key) {
		return get(key);
	}

	public Object getSetting(Object key) {
		return get(key);
	}

	/** The key at this place of the order the entries were put in. */
	public Object keyAt(int index) {
		// Walks the keys one by one. Putting an existing key again keeps its original place. A
		// negative or too large index throws.
		int i = 0;
		for (Object key : keySet())
			if (i++ == index)
				return key;
		throw new IndexOutOfBoundsException(index);
	}

	public Object[] getKeys() {
		return keySet().toArray();
	}

	public Set<Map.Entry<Object, Object>> entries() {
		return entrySet();
	}

	/** The entries, for maps of texts. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Set<Map.Entry<String, String>> stringEntries() {
		// Unchecked: every key and value must be a String, or reading an entry throws
		// ClassCastException.
		return (Set) entrySet();
	}

	/** The value when it is of that type, else the fallback. */
	public <T> T getAs(Object key, Class<T> type, T fallback) {
		Object value = get(key);
		// A missing key, a stored null or a value of another type all give the fallback.
		return type.isInstance(value) ? type.cast(value) : fallback;
	}

	public <T> T getValue(Object key, Class<T> type, T fallback) {
		return getAs(key, type, fallback);
	}

	public String getString(Object key, String fallback) {
		Object value = get(key);
		// Any value is read through toString, so 3 gives "3".
		return value == null ? fallback : value.toString();
	}

	public String getProperty(Object key, String fallback) {
		return getString(key, fallback);
	}

	public boolean getBoolean(Object key, boolean fallback) {
		Object value = get(key);
		if (value instanceof Boolean)
			return (Boolean) value;
		// Text other than "true" (any case) gives false, not the fallback: "yes" gives false.
		return value == null ? fallback : Boolean.parseBoolean(value.toString().trim());
	}

	public int getInt(Object key, int fallback) {
		Number value = number(key);
		// Text is parsed as a double and then truncated: "2.9" gives 2, and "abc" gives the
		// fallback.
		return value == null ? fallback : value.intValue();
	}

	public float getFloat(Object key, float fallback) {
		Number value = number(key);
		return value == null ? fallback : value.floatValue();
	}

	public double getDouble(Object key, double fallback) {
		Number value = number(key);
		return value == null ? fallback : value.doubleValue();
	}

	/** The value as a number, or null when there is none or it is not a number. */
	private Number number(Object key) {
		Object value = get(key);
		if (value instanceof Number)
			return (Number) value;
		if (value == null)
			return null;
		try {
			// Trimmed, so " 4.5 " reads as 4.5. Text that does not parse gives null.
			return Double.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
