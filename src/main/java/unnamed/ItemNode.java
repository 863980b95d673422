package unnamed;

/** A row of the item tables: a named value of the project. */
public class ItemNode implements Tagged {

	private final NameRecord record;

	public ItemNode(NameRecord record) {
		// Name, value and text all come from the record, so it must not be null.
		this.record = record;
	}

	public NameRecord getRecord() {
		return record;
	}

	public String getName() {
		return record.getName();
	}

	public Object getValue() {
		return record.getValue();
	}

	@Override
	public String toString() {
		return record.toString();
	}
}
