package unnamed;

/** The layer (a height band of the scene) an operation on strips works in. */
public class ProcessLayer {

	private final String name;
	private final double bottom;
	private final double top;

	public ProcessLayer(String name, double bottom, double top) {
		this.name = name;
		this.bottom = bottom;
		this.top = top;
	}

	public String getName() {
		return name;
	}

	public boolean contains(double height) {
		// Both bounds are inclusive. With bottom above top, or a NaN height, nothing is inside.
		return height >= bottom && height <= top;
	}

	/** An operation that made or works on a strip, in its layer. */
	public static class Operation {
		private final ProcessLayer layer;

		public Operation(ProcessLayer layer) {
			this.layer = layer;
		}

		public ProcessLayer getLayer() {
			return layer;
		}
	}
}
