package unnamed;

import java.awt.geom.Rectangle2D;

/** A lettered region of a view (the cell a view shows), with its bounds. */
public class IntelRect {

	/**
	 * Both are set once; the bounds object is kept as given, not copied.
	 */
	private final char letter;
	private final Rectangle2D bounds;

	public IntelRect(char letter, Rectangle2D bounds) {
		this.letter = letter;
		this.bounds = bounds;
	}

	public char getLetter() {
		return letter;
	}

	public Rectangle2D getBounds() {
		return bounds;
	}
}
