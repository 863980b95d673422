/*
 * Tree node whose text is the string form of its transferable's node, or empty when either is
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the item tree tables: carries the transferable of its item and its child nodes.
 */
public class TreeNode implements TreeEntry {
	protected NodeTransferable transferable;
	/**
	 * getChildren hands out this live list, so adding to it directly leaves the child's parent
	 * link unset.
	 */
	protected final List<TreeNode> children = new ArrayList<>();
	protected TreeNode parent;

	public TreeNode() {
	}

	public TreeNode(NodeTransferable transferable) {
		this.transferable = transferable;
	}

	public NodeTransferable getTransferable() {
		return transferable;
	}

	public TreeNode getParent() {
		return parent;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	public TreeNode getChild(int index) {
		return children.get(index);
	}

	public int getIndex(TreeNode child) {
		return children.indexOf(child);
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * The parent link is set here, so getParent on the child returns this node. A child added
	 * twice appears twice in the list.
	 */
	protected void addChild(TreeNode child) {
		child.parent = this;
		children.add(child);
	}

	@Override
	public String toString() {
		return transferable == null || transferable.getNode() == null ? "" : transferable.getNode().toString();
	}
}
