package unnamed;

import java.awt.Color;

/** Colour helpers. */
public final class ColorUtil {

	private ColorUtil() {
	}

	/** The colour's alpha (0 transparent to 255 opaque). */
	public static int getAlpha(Color color) {
		// A null colour throws; no default alpha is given.
		return color.getAlpha();
	}
}
