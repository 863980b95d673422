package unnamed;

import javax.swing.Icon;

/** The pages of the settings window, in their order; titles are message keys, icons are by page name. */
public enum SettingsTab {
	/**
	 * Declaration order is the tab order; fromIndex depends on it, so reordering changes which
	 * page an index opens.
	 */
	GENERAL,
	SHARING,
	BINDINGS,
	INTERFACE,
	SYSTEM;

	/** The icons of the pages are read from this folder. */
	static final String ICON_FOLDER = "settings";

	public String getTitle() {
		return Messages2.get(name());
	}

	/** The icon shown on the page's tab. */
	public Icon getTooltip() {
		return IconLoader.loadIconFromDir(ICON_FOLDER, getIconName(), 24);
	}

	public String getIconName() {
		// For example SHARING gives sharing.png.
		return name().toLowerCase() + ".png";
	}

	/** The page at a tab index, or null. */
	public static SettingsTab fromIndex(int index) {
		// An index out of range gives null rather than an exception.
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
