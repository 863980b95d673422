package unnamed;

/** The drawing tools of the screenshot editor, and the settings each one uses. */
public enum Tool2 {
	NOTHING(false, false, false, false),
	ARROWS(true, false, true, false),
	RECTANGLES(true, false, true, true),
	CIRCLES(true, false, true, true),
	TEXTS(false, true, true, true);

	private final boolean strokeWidth;
	private final boolean fontSize;
	private final boolean strokeColor;
	private final boolean fillColor;

	/**
	 * The flags follow the order stroke width, font size, stroke colour, fill colour. Texts use a
	 * font size instead of a stroke width; NOTHING uses no setting.
	 */
	Tool2(boolean strokeWidth, boolean fontSize, boolean strokeColor, boolean fillColor) {
		this.strokeWidth = strokeWidth;
		this.fontSize = fontSize;
		this.strokeColor = strokeColor;
		this.fillColor = fillColor;
	}

	public boolean usesStrokeWidth() {
		return strokeWidth;
	}

	public boolean usesFontSize() {
		return fontSize;
	}

	public boolean usesStrokeColor() {
		return strokeColor;
	}

	public boolean usesFillColor() {
		return fillColor;
	}

	/** The text tool has a menu of its own. */
	public boolean hasMenu() {
		// Only TEXTS has a menu.
		return this == TEXTS;
	}
}
