package unnamed;

import java.awt.Color;
import java.awt.Font;

/** The colours and fonts the tools mark states with: success/valid in green, the chosen option in bold. */
public final class Colors {

	public static final Color SUCCESS = new Color(0, 120, 0);
	/**
	 * The same instance as SUCCESS, so both names always give one colour.
	 */
	public static final Color validColor = SUCCESS;
	public static final Font normalFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	/**
	 * Bold form of the same 12-point dialog font, so chosen and plain options differ only in
	 * weight.
	 */
	public static final Font selectedFont = normalFont.deriveFont(Font.BOLD);

	private Colors() {
	}
}
