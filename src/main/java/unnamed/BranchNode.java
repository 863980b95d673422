package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** A node of the tree a template is parsed into: its parent and its children. */
public class BranchNode {

	private final BranchNode parent;
	private final List<BranchNode> children = new ArrayList<>();

	public BranchNode() {
		this(null);
	}

	/**
	 * The parent is fixed here. addChild neither sets nor checks a child's parent.
	 */
	public BranchNode(BranchNode parent) {
		this.parent = parent;
	}

	public BranchNode getParent() {
		return parent;
	}

	public List<BranchNode> getChildren() {
		// The list is live: changes made through it bypass addChild's null check.
		return children;
	}

	public void addChild(BranchNode node) {
		if (node != null)
			children.add(node);
	}

	public boolean removeChild(BranchNode node) {
		return children.remove(node);
	}

	/** Gives each child (that the filter takes; all without one) to the consumer; false when there were none. */
	public boolean forEachChild(Consumer<BranchNode> consumer, Predicate<BranchNode> filter) {
		boolean any = false;
		// The loop runs over a copy, so the consumer may add or remove children. Children added
		// during the call are not visited in this pass.
		for (BranchNode child : new ArrayList<>(children))
			if (filter == null || filter.test(child)) {
				consumer.accept(child);
				any = true;
			}
		return any;
	}
}
