package unnamed;

/** A node a render layer takes, with the tolerance it was taken with. */
public class HitResult {

	/**
	 * Both values are fixed at construction; the node is kept as given.
	 */
	private final TextUtil node;
	private final double tolerance;

	public HitResult(TextUtil node, double tolerance) {
		this.node = node;
		this.tolerance = tolerance;
	}

	public TextUtil getNode() {
		return node;
	}

	public double getTolerance() {
		return tolerance;
	}
}
