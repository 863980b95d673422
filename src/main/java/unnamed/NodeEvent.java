package unnamed;

/** A node of a pair or page table was chosen (by a key or an action) or its data changed. */
public class NodeEvent {

	private final Node2 node;
	private final Object source;

	/** @param source what caused the event; null for keys and actions */
	public NodeEvent(Node2 node, Object source) {
		// Neither node nor source is checked for null.
		this.node = node;
		this.source = source;
	}

	public Node2 getNode() {
		return node;
	}

	public Object getSource() {
		return source;
	}
}
