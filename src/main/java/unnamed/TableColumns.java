package unnamed;

import java.util.List;

/** How a pair or page table lays out its columns: the column settings, its name and its width. */
public class TableColumns {

	private final TableColumns parent;
	private final PropertyMap settings;
	private final String name;
	private final int width;

	/** @param parent the layout this one falls back to for settings it does not have (may be null) */
	public TableColumns(TableColumns parent, PropertyMap settings, List<String> sortedColumns, String name, int width) {
		this.parent = parent;
		// Never null, so get() can query the settings without a check.
		this.settings = settings == null ? new PropertyMap() : settings;
		this.name = name;
		this.width = width;
	}

	/** The setting of the key, else the parent's; null when neither has it. */
	public Object get(Object key) {
		Object value = settings.get(key);
		// Only a missing (null) value falls through to the parent, so a stored value always wins.
		// The chain ends at a layout without a parent.
		return value != null || parent == null ? value : parent.get(key);
	}

	public PropertyMap getSettings() {
		return settings;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}
}
