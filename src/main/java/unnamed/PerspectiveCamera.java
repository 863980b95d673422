package unnamed;

import geometry.Vector3;

/** A camera of a view looking at a session: where it is, where it looks, and its vertical field of view. */
public class PerspectiveCamera {

	private final Vector3 position;
	private final Vector3 direction;
	private final double fieldOfView;

	/**
	 * @param fieldOfView vertical field of view in radians
	 */
	public PerspectiveCamera(Vector3 position, Vector3 direction, double fieldOfView) {
		this.position = new Vector3(position);
		this.direction = new Vector3(direction);
		this.fieldOfView = fieldOfView;
	}

	public Vector3 getPosition() {
		return new Vector3(position);
	}

	public Vector3 getDirection() {
		return new Vector3(direction);
	}

	public double getFieldOfView() {
		return fieldOfView;
	}

	/** World units per pixel at unit distance, for a view that many pixels wide. */
	public double scaleFor(int width) {
		// Width of the view at distance 1, divided by pixels: a field of π/2 over 1000 pixels
		// gives 2·tan(π/4)/1000 = 0.002. A width of zero or less gives 0.
		return width <= 0 ? 0 : 2.0 * Math.tan(fieldOfView / 2.0) / width;
	}
}
