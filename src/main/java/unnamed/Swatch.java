package unnamed;

import java.awt.Color;

/** A named colour of a palette. */
public class Swatch {

	private final String name;
	private final Color color;

	public Swatch(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	/** The name; empty for a swatch without one. */
	public String getName() {
		// A null name reads as empty, so toString never returns null.
		return name == null ? "" : name;
	}

	public Color getColor() {
		return color;
	}

	/** The swatch's value: its colour. */
	public Object getValue() {
		return color;
	}

	@Override
	public String toString() {
		return getName();
	}
}
