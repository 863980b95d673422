package unnamed;

/** The load options of the items of a tree, handed from the loader to the item readers. */
public class ItemFlags {
	/**
	 * By default items are selectable, editable and not locked.
	 */
	private boolean selectable = true;
	private boolean locked;
	private boolean editable = true;

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}
}
