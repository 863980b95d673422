package unnamed;

/** Reads and writes the value of one key of a source for a property item; without a key there is no value. */
public class DefaultHandler {

	private final Entry key;

	public DefaultHandler(Entry key) {
		this.key = key;
	}

	public Entry getKey() {
		return key;
	}

	public Object getValue(Context3 source) {
		return source == null || key == null ? null : source.getValue(key);
	}

	public boolean setValue(Context3 source, Object value) {
		// False without a source or key, else whatever the source reports.
		return source != null && key != null && source.setValue(key, value, true);
	}

	/** Whether the value may be edited in the source. */
	public boolean isEditable(Context3 source) {
		// The current value is read and passed on, so whether it may be edited can depend on it.
		return source != null && key != null && source.getState(key, getValue(source)) == EditMode.ENABLED;
	}
}
