package unnamed;

/** A row of the section table: an entry, shown under its section. */
public class SectionNode implements Tagged {

	private final ItemData item;

	public SectionNode(ItemData item) {
		this.item = item;
	}

	public ItemData getItem() {
		return item;
	}

	public String getName() {
		// Null when the entry has no section.
		return item.getSection() == null ? null : item.getSection().getName();
	}

	@Override
	public String toString() {
		return item.toString();
	}
}
