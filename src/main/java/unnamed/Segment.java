package unnamed;

/** A fitted guide: its centre (x, y, z) and radius, in the order of {@link #getValues()}. */
public class Segment {

	private final double[] values;

	public Segment(double x, double y, double z, double radius) {
		this.values = new double[] { x, y, z, radius };
	}

	/** x, y, z of the centre and the radius. */
	public double[] getValues() {
		// Returns a copy, so callers cannot change the segment. The order is x, y, z, radius.
		return values.clone();
	}
}
