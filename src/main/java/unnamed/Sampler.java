package unnamed;

import java.util.List;

/**
 * Counts the vertices a render pass takes from its projectors: those available, the limit set, and the
 * share taken (total of available).
 */
public class Sampler {

	private final List<?> projectors;
	private long available;
	private long limit = Long.MAX_VALUE;

	/** @param batchSize vertices sent to the device at a time */
	public Sampler(int batchSize, List<?> projectors) {
		this.projectors = projectors;
	}

	/** Counts the vertices of the projectors' point trees that the settings take. */
	public void configure(ProjectionSettings settings) {
		long count = 0;
		for (Object entry : projectors) {
			TextUtil geometry = ((Projector) entry).getGeometry();
			if (geometry == null)
				continue;
			// A one-element array lets the lambda add to a count it could not assign as a local.
			long[] sum = new long[1];
			geometry.visit(node -> {
				// Nodes the settings reject add nothing; null settings take every node.
				if (settings != null && !settings.test(node))
					return false;
				if (node instanceof VertexSet)
					sum[0] += ((VertexSet) node).getCount();
				return true;
			});
			count += sum[0];
		}
		available = count;
	}

	public long getAvailable() {
		return available;
	}

	public void limit(long limit) {
		// A negative limit is clamped to 0, taking no vertices.
		this.limit = Math.max(0, limit);
	}

	/** The vertices taken: those available, at most the limit. */
	public long total() {
		return Math.min(available, limit);
	}

	/** The share of the available vertices taken (1 when all). */
	public double getRatio() {
		// No available vertices counts as all taken, avoiding 0/0. For example, 1000 available
		// with limit 250 gives 0.25.
		return available == 0 ? 1.0 : (double) total() / available;
	}
}
