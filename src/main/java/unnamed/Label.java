package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/** A text shown over the views at a place on the screen, in a colour. */
public abstract class Label {

	/**
	 * White unless set. Any value given, null included, is kept as it is.
	 */
	private Color color = Color.WHITE;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/** Draws the label. */
	public abstract void paint(Graphics2D g);
}
