package unnamed;

/** A handle on a node group: the group registers itself with the handle it is made with. */
public class NodeHandle {

	private NodeGroup node;

	public NodeGroup getNode() {
		return node;
	}

	/**
	 * Called from NodeGroup's constructor. A later group made with the same handle replaces the
	 * earlier one.
	 */
	void setNode(NodeGroup node) {
		this.node = node;
	}
}
