package unnamed;

import java.util.List;

import javax.swing.Icon;

/** Makes the sub menus of the context menus. */
public class MenuFactory {

	public static MenuGroup createGroup(Messages title, String tooltip) {
		return new MenuGroup(title, tooltip);
	}

	public static MenuGroup createGroup(Messages title, Icon icon) {
		MenuGroup group = new MenuGroup(title);
		group.setIcon(icon);
		return group;
	}

	/** Adds the entries to the list, after a separator when the list has entries already. */
	public static void appendEntries(List<UiElement> list, List<UiElement> entries) {
		if (entries == null || entries.isEmpty())
			return;
		// A separator only goes between groups: never first, and never when nothing is appended.
		if (!list.isEmpty())
			list.add(new MenuSeparator());
		list.addAll(entries);
	}
}
