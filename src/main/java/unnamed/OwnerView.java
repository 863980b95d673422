package unnamed;

import java.util.List;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * Tree table model over a tree of {@link TreeNode}s: one column per name; the cells hold the node's item,
 * which the table's renderers show for the column.
 */
public class OwnerView extends AbstractTreeTableModel {
	private final String[] names;
	private final String[] labels;

	public OwnerView(RootNode root, String[] columnNames) {
		super(root);
		this.names = columnNames == null ? new String[0] : columnNames;
		this.labels = this.names;
	}

	/**
	 * @param names keys of the columns
	 * @param labels column titles, by index; missing ones take the key
	 */
	public OwnerView(RootNode root, List<String> names, List<String> labels) {
		super(root);
		this.names = names.toArray(new String[0]);
		this.labels = new String[this.names.length];
		for (int i = 0; i < this.names.length; i++)
			this.labels[i] = labels != null && i < labels.size() ? labels.get(i) : this.names[i];
	}

	public String[] getNames() {
		return names;
	}

	@Override
	public RootNode getRoot() {
		return (RootNode) super.getRoot();
	}

	@Override
	public int getColumnCount() {
		return names.length;
	}

	@Override
	public String getColumnName(int column) {
		return labels[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		NodeTransferable item = ((TreeNode) node).getTransferable();
		return item == null ? null : item.getNode();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeNode) parent).getChild(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((TreeNode) parent).getChildCount();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return parent instanceof TreeNode && child instanceof TreeNode ? ((TreeNode) parent).getIndex((TreeNode) child) : -1;
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((TreeNode) node).isLeaf();
	}

	/** The node in this tree (below the start node, the root when none): the node itself when it is there, else null. */
	public TreeNode findNode(TreeNode node, TreeNode start) {
		TreeNode from = start != null ? start : getRoot();
		if (node == null || from == null)
			return null;
		if (from == node)
			return from;
		for (TreeNode child : from.getChildren()) {
			TreeNode found = findNode(node, child);
			if (found != null)
				return found;
		}
		return null;
	}
}
