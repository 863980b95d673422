package unnamed;

/** An entry of an entry map: its key and the value found for it. */
public class Hit2 {

	/**
	 * Both fields are final, so an entry never changes after construction.
	 */
	private final String key;
	private final Object value;

	public Hit2(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
