package unnamed;

/** One field of an E57 record structure (StructureSpec): its name and its place in the record. */
class SpecItem {

	final String name;
	/**
	 * Final, like the name: an item never moves to another place.
	 */
	final int index;

	SpecItem(String name, int index) {
		this.name = name;
		this.index = index;
	}
}
