package unnamed;

import java.awt.Color;

import math.Vector3;

/** The named colours of the scene, as AWT colours and as Java3D colour triples. */
public enum NamedColor {
	COLOR_WHITE(Color.WHITE),
	COLOR_RED(Color.RED),
	COLOR_GREEN(Color.GREEN),
	COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW),
	COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
	COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	NamedColor(Color color) {
		this.color = color;
	}

	public Color toColor() {
		return color;
	}

	public Vector3 toVector() {
		// A new vector on every call, built from the stored AWT colour.
		return new Vector3(color);
	}
}
