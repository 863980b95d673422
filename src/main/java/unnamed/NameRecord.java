package unnamed;

/** A named value of the project shown in the hub's tables: a model, a layer, a camera, a file, an event. */
public class NameRecord {

	/**
	 * The name is fixed; only the value can change.
	 */
	private final String name;
	private Object value;

	public NameRecord(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// A null name shows as empty text.
		return name == null ? "" : name;
	}
}
