package unnamed;

import java.util.ArrayList;
import java.util.List;

/** How a pair or page table lays out its columns: the column settings, the columns it sorts by, its name and its width. */
public class TableColumns {

	private final TableColumns parent;
	private final PropertyMap settings;
	private final List<String> sortedColumns;
	private final String name;
	private final int width;

	/** @param parent the layout this one falls back to for settings it does not have (may be null) */
	public TableColumns(TableColumns parent, PropertyMap settings, List<String> sortedColumns, String name, int width) {
		this.parent = parent;
		this.settings = settings == null ? new PropertyMap() : settings;
		this.sortedColumns = sortedColumns == null ? new ArrayList<>() : sortedColumns;
		this.name = name;
		this.width = width;
	}

	/** The setting of the key, else the parent's; null when neither has it. */
	public Object get(Object key) {
		Object value = settings.get(key);
		return value != null || parent == null ? value : parent.get(key);
	}

	public PropertyMap getSettings() {
		return settings;
	}

	public List<String> getSortedColumns() {
		return sortedColumns;
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}
}
