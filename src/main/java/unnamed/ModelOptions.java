package unnamed;

/** Settings of the model computations: the most iterations a fit runs (0: no limit). */
public final class ModelOptions {

	/**
	 * Static and mutable: one value shared by every fit in the process.
	 */
	public static int maxIterations;

	private ModelOptions() {
	}
}
