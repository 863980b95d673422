package unnamed;

/** A row of the settings table: an entry with its options and named values. */
public class ActionNode implements Tagged {

	private final ItemData item;

	public ActionNode(ItemData item) {
		this.item = item;
	}

	public ItemData getItem() {
		return item;
	}

	/**
	 * Both the name and the text are the item's toString.
	 */
	public String getName() {
		return item.toString();
	}

	@Override
	public String toString() {
		return item.toString();
	}
}
