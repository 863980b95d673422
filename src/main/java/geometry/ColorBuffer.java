package geometry;

import java.awt.Color;

/**
 * An RGB colour as three floats in 0..1 (x = red, y = green, z = blue), as the scene geometry and
 * settings hold it.
 */
public class ColorBuffer extends math.Vector3 {

	private static final long serialVersionUID = 1L;

	public ColorBuffer() {
		super();
	}

	public ColorBuffer(float r, float g, float b) {
		super(r, g, b);
	}

	/**
	 * Red, green and blue from 0..255 are divided by 255; alpha is dropped.
	 */
	public ColorBuffer(Color color) {
		super(color);
	}

}
