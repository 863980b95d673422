package unnamed;

import geometry.Axis2;
import geometry.Point2;

/**
 * The angular grid a panorama is rendered on from an origin: its extent (horizontal and vertical angles,
 * radians; the full sphere when none is given) and its scale (the angle of one step).
 */
public class TileGrid {

	private final Point2 origin;
	private final Axis2 extent;
	private final double scale;

	public TileGrid(Point2 origin, Axis2 extent, double scale) {
		this.origin = origin;
		// A null extent means the full sphere: 2π horizontally and π vertically.
		this.extent = extent != null ? extent : new Axis2(2 * Math.PI, Math.PI);
		// The scale is stored as given; zero is not rejected.
		this.scale = scale;
	}

	public Point2 getOrigin() {
		return origin;
	}

	public Axis2 getExtent() {
		return extent;
	}

	public double getScale() {
		return scale;
	}
}
