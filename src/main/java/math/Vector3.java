package math;

import java.awt.Color;

import org.jogamp.vecmath.Color3f;

/**
 * An RGB colour as three floats in 0..1, as Java3D materials take it.
 */
public class Vector3 extends Color3f {

	private static final long serialVersionUID = 1L;

	public Vector3() {
		super();
	}

	public Vector3(float r, float g, float b) {
		super(r, g, b);
	}

	public Vector3(Color color) {
		// Alpha is dropped; e.g. 255 gives 1.0 and 128 gives about 0.502.
		super(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
	}
}
