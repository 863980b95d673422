package unnamed;

/** Where the data of a file or an item comes from: the origin of the entry it was read from. */
public class DataSourceInfo {

	private final EntryOrigin origin;

	public DataSourceInfo(EntryOrigin origin) {
		// Null becomes EntryOrigin.NULL, so getOrigin never returns null.
		this.origin = origin == null ? EntryOrigin.NULL : origin;
	}

	public EntryOrigin getOrigin() {
		return origin;
	}
}
