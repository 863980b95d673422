package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A node of a compilation's tree: its item and its child nodes. */
public class HierarchyNode {

	private final NodeItem item;
	private final List<HierarchyNode> children = new ArrayList<>();
	private HierarchyNode parent;

	public HierarchyNode(NodeItem item) {
		this.item = item;
		// A FileNode item gets a back link to the node that holds it.
		if (item instanceof FileNode)
			((FileNode) item).setNode(this);
	}

	public NodeItem getItem() {
		return item;
	}

	public HierarchyNode add(NodeItem child) {
		HierarchyNode node = new HierarchyNode(child);
		// The parent is set only through add. A node built directly is a root.
		node.parent = this;
		children.add(node);
		return node;
	}

	public List<HierarchyNode> getChildren() {
		return children;
	}

	/** The root of the tree this node is in. */
	public HierarchyNode getRoot() {
		// Recursion as deep as the tree.
		return parent == null ? this : parent.getRoot();
	}

	/** Hands this node and all below it, depth first, to the visitor. */
	public void visit(Consumer<HierarchyNode> visitor) {
		visitor.accept(this);
		for (HierarchyNode child : children)
			child.visit(visitor);
	}

	/** The first item of the type: among the direct children, or in the whole tree below this node (depth first). */
	public NodeItem find(NodeType type, SearchMode mode) {
		// Only the children are checked, never this node. With DFS, a child's whole subtree is
		// searched before the next sibling. Any other mode looks at the direct children only.
		for (HierarchyNode child : children) {
			if (child.item.getType() == type)
				return child.item;
			if (mode == SearchMode.DFS) {
				NodeItem found = child.find(type, mode);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The locator of the tree. */
	public static Locator findLocator(HierarchyNode root, SearchMode mode) {
		// A null root gives null.
		return root == null ? null : (Locator) root.find(NodeType.LOCATOR, mode);
	}

	/** The tree as text, one node a line. */
	public String dump() {
		StringBuilder sb = new StringBuilder();
		dump(sb, 0);
		return sb.toString();
	}

	private void dump(StringBuilder sb, int depth) {
		// Two spaces per level, followed by the item's toString.
		sb.append("  ".repeat(depth)).append(item).append('\n');
		for (HierarchyNode child : children)
			child.dump(sb, depth + 1);
	}
}
