package unnamed;

/**
 * What a vertex processor keeps for the point tree of a page: the tree's root and the version of the tree
 * its values were last built for (a node of a newer version has to be computed again).
 */
public class CacheStructure {

	/** The root of a page's tree with the version the values were built for. */
	public static class Root {
		private final Page page;
		/**
		 * -1 means not built; markBuilt also stores -1 while the page has no tree.
		 */
		private volatile long buildVersion = -1;

		Root(Page page) {
			this.page = page;
		}

		/** The tree's root node; null while the page has no tree. */
		public Defaults getNode() {
			BaseProcessor processor = page == null ? null : page.getProcessor();
			return processor == null ? null : processor.getRoot();
		}

		public long getBuildVersion() {
			return buildVersion;
		}

		public void setBuildVersion(long buildVersion) {
			this.buildVersion = buildVersion;
		}
	}

	private final Page page;
	private final Root root;

	public CacheStructure(Page page) {
		this.page = page;
		this.root = new Root(page);
	}

	public Page getPage() {
		return page;
	}

	public Root getRoot() {
		return root;
	}

	/** Notes that the values are built for the tree as it is now. */
	public void markBuilt() {
		Defaults node = root.getNode();
		// Stores the root node's current version; a node with another version later has to be
		// computed again.
		root.setBuildVersion(node == null ? -1 : node.getVersion());
	}
}
