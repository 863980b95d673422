package unnamed;

import java.awt.Color;

/** The look of edited text fields: the background a field had before it was highlighted for editing. */
final class TextFieldStyle {

	/** Set when a field gains the focus, given back when it loses it. */
	static Color savedBackground;

	/**
	 * Holds only static state and is never instantiated.
	 */
	private TextFieldStyle() {
	}
}
