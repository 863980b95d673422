package unnamed;

/** A change of an item of a controller's list: the controller and the item. */
public class ItemChange {

	/**
	 * Both are set once and never changed.
	 */
	private final Object source;
	private final Object item;

	public ItemChange(Object source, Object item) {
		this.source = source;
		this.item = item;
	}

	public Object getSource() {
		return source;
	}

	public Object getItem() {
		return item;
	}
}
