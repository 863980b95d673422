package unnamed;

/** How the nodes of an imported model tree are shown: a group with one child only is pulled up into its parent. */
public enum VisibilityRule {
	/**
	 * The only rule there is.
	 */
	PULL_UP_ONLY_CHILD
}
