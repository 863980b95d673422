package unnamed;

import java.util.function.Predicate;

/** How a render pass samples the scene: the frustum test and the nodes it takes. */
public class ProjectionSettings implements Predicate<TextUtil> {

	private final FrustumMode mode;
	/**
	 * A null filter takes every node.
	 */
	private final Predicate<TextUtil> filter;

	/** All nodes, tested as the mode says. */
	public ProjectionSettings(FrustumMode mode) {
		this(mode, null);
	}

	/** @param filter the nodes to take; null for all */
	public ProjectionSettings(FrustumMode mode, Predicate<TextUtil> filter) {
		this.mode = mode;
		this.filter = filter;
	}

	public FrustumMode getMode() {
		return mode;
	}

	@Override
	public boolean test(TextUtil node) {
		// A null node is always rejected, filter or not.
		return node != null && (filter == null || filter.test(node));
	}
}
