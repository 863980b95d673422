package unnamed;

import java.util.Map;

/** The state of a window's run: named values (e.g. its duration), and the report of them. */
public class Extra extends PropertyMap {
	private static final long serialVersionUID = 1L;

	public void setProperty(String key, String value) {
		put(key, value);
	}

	/** The values, one "name: value" line each. */
	public String getReport() {
		StringBuilder sb = new StringBuilder();
		// Entries come in the map's own iteration order. An entry with a null key gives a line of
		// the bare value.
		for (Map.Entry<Object, Object> e : entrySet()) {
			// A newline goes before every entry but the first, so the report never ends with one.
			if (sb.length() > 0)
				sb.append('\n');
			if (e.getKey() != null)
				sb.append(e.getKey()).append(": ");
			sb.append(e.getValue());
		}
		return sb.toString();
	}
}
