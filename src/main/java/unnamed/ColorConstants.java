package unnamed;

import java.awt.Color;

/**
 * Colours shared by the panels: focus highlight, state of a path to be created, default swatch.
 */
public class ColorConstants
{
	/** Background of the field being edited, and of highlighted values. */
	public static final Color highlight = new Color(255, 200, 0);
	/** Path that does not exist yet but can be written. */
	public static final Color NORMAL = new Color(0, 100, 0);
	/** Path that does not exist yet and will be created. */
	public static final Color WARNING = new Color(204, 102, 0);
	/** Colour of the default swatch of a palette. */
	public static final Color defaultColor = Color.LIGHT_GRAY;

	/**
	 * Private so that this holder of constants cannot be instantiated; it only groups shared
	 * colours.
	 */
	private ColorConstants()
	{
	}
}
