package unnamed;

/** The item selected among the records of a table; setting it may make it the active item. */
public class ItemSelection {

	private AxisItem selected;

	/** The selected item; with activeOnly, none when the item is not active. */
	public AxisItem getSelected(boolean activeOnly) {
		// With activeOnly, an inactive item reads as none, but the field keeps it.
		return activeOnly && selected != null && !selected.isActive() ? null : selected;
	}

	/** Selects the item (null: none); with activate, it also becomes the active item of the view. */
	public void setSelected(AxisItem item, boolean activate) {
		selected = item;
		// Activation is asked for even when item is null.
		if (activate)
			ActiveManager.getCurrent().activate(item);
	}
}
