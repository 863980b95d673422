package unnamed;

/** What a table cell shows for a value: its title, its tooltip and the name of its icon. */
public interface ItemInfo {

	String getTitle();

	String getTooltip();

	/**
	 * Gives the icon's name, not the icon itself.
	 */
	String getIconName();
}
