package unnamed;

/** One entry of a list of loaded items: the item, the group it is listed under (none at the top) and its value. */
public class ItemEntry {

	/**
	 * Null for entries at the top level.
	 */
	private final ItemEntry group;
	private final ConstraintItem item;
	private Object value;

	public ItemEntry(ItemEntry group, ConstraintItem item) {
		this.group = group;
		this.item = item;
	}

	public ItemEntry getGroup() {
		return group;
	}

	public ConstraintItem getItem() {
		return item;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Without an item the value is shown, as "null" when there is none.
		return item == null ? String.valueOf(value) : item.getName();
	}
}
