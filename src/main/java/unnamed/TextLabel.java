package unnamed;

import java.awt.Graphics2D;

/** A label of one text line at a screen position (its baseline start). */
public class TextLabel extends Label {

	private final String text;
	private final int x;
	private final int y;

	public TextLabel(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public String getText() {
		return text;
	}

	@Override
	public void paint(Graphics2D g) {
		// A label without text draws nothing.
		if (text == null)
			return;
		g.setColor(getColor());
		// y is the baseline, so the glyphs rise above it.
		g.drawString(text, x, y);
	}
}
