package unnamed;

/**
 * The configuration values a dock reads (texts, file names) from the application's settings, and the
 * configuration in force (none unless set).
 */
public class Config {

	private static Config current;

	private final PropertyMap values;

	public Config(PropertyMap values) {
		this.values = values == null ? new PropertyMap() : values;
	}

	public static Config current() {
		return current;
	}

	public static Config getInstance() {
		return current;
	}

	/** Makes the configuration of the flags the one in force. */
	public static void init(int[] flags) {
		current = new Config(new PropertyMap());
	}

	/** The text under the key, or the fallback. */
	public String getText(Object key, String fallback) {
		Object v = key == null ? null : values.get(key);
		return v == null ? fallback : v.toString();
	}

	public Object getValue(Object key) {
		return key == null ? null : values.get(key);
	}
}
