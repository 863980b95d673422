package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A choice of a group: the items put in it and the folders that hold it. */
public class Option {

	private final String name;
	/**
	 * New options are selectable and included.
	 */
	private boolean selectable = true;
	private boolean included = true;
	/**
	 * A set keeps each item once, in the order first checked, so checking an item twice changes
	 * nothing.
	 */
	private final Set<Object> items = new LinkedHashSet<>();
	/**
	 * A list, so the same folder can appear more than once.
	 */
	private final List<Object> folders = new ArrayList<>();

	public Option(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isIncluded() {
		return included;
	}

	public void setIncluded(boolean included) {
		this.included = included;
	}

	public boolean isChecked(Object item) {
		return items.contains(item);
	}

	/** Puts the item in this option or takes it out. */
	public void setChecked(Object item, boolean checked) {
		if (checked)
			items.add(item);
		else
			items.remove(item);
	}

	public Set<Object> getItems() {
		// The live set: changes made through it change the option.
		return items;
	}

	public List<Object> getFolders() {
		return folders;
	}

	@Override
	public String toString() {
		// A null name shows as empty text.
		return name == null ? "" : name;
	}
}
