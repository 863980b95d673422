package unnamed;

import java.util.Iterator;

/**
 * Root of a (sub)tree built from tagged items: the first transferable added is the node's own item,
 * later ones and added subtrees become its children.
 */
public class RootNode extends TreeNode {
	private boolean finished;

	public RootNode() {
	}

	public void add(NodeTransferable item) {
		// The first item fills this node itself; every later one becomes a leaf child.
		if (this.transferable == null)
			this.transferable = item;
		else
			addChild(new TreeNode(item));
	}

	public void add(RootNode subtree) {
		if (subtree != null)
			addChild(subtree);
	}

	/** Ends building: drops the child nodes that carry no item, in the whole tree. */
	public void finish() {
		prune(this);
		finished = true;
	}

	private static void prune(TreeNode node) {
		for (Iterator<TreeNode> it = node.children.iterator(); it.hasNext();) {
			TreeNode child = it.next();
			// Only itemless leaves go. An itemless node with children stays, and its children are
			// pruned in turn; if that leaves it empty, it stays until the next prune.
			if (child.transferable == null && child.isLeaf())
				it.remove();
			else
				prune(child);
		}
	}

	public boolean isFinished() {
		return finished;
	}
}
