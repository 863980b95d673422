package unnamed;

/**
 * The look-and-feel themes the user can choose, in the order of ThemeManager.themeNames.
 */
public enum LookAndFeelId
{
	/**
	 * Order matters: the ordinal is the index into ThemeManager.themeNames and themeIds.
	 */
	AERO,
	FAST,
	MCWIN,
	ALUMINIUM,
	GRAPHITE,
	HIFI,
	NOIRE,
	TEXTURE,
	NIMBUS;

	/** @return position in ThemeManager.themeNames and themeIds */
	public int getIndex()
	{
		return ordinal();
	}

	/** @return the id under which the theme is stored (the constant's name) */
	public String getThemeId()
	{
		return name();
	}

	/** @return the name shown to the user */
	public String getThemeName()
	{
		// MCWIN shows as Mcwin, NIMBUS as Nimbus.
		return name().charAt(0) + name().substring(1).toLowerCase();
	}

	/** @return the theme at the given index, or null if there is none */
	public static LookAndFeelId fromIndex(int index)
	{
		LookAndFeelId[] all = values();
		// Any index out of range, negative ones included, gives null rather than an exception.
		return index >= 0 && index < all.length ? all[index] : null;
	}
}
