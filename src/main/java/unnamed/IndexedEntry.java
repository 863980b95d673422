package unnamed;

/** A named entry of an item with its place (index) among the entries. */
public class IndexedEntry {
	/**
	 * The position among the entries, set once at construction.
	 */
	public final int index;
	private final String name;

	public IndexedEntry(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
