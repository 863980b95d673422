/*
 * Adapts a tree of CheckNode objects to a two-column SwingX tree table. Column 0 shows each node's
 * text and column 1 shows its checked flag as a Boolean check box. The child, count, index and
 * leaf queries all read the node's children list, and edits are written straight to the node.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** The model of a check tree: the item of each node and its check box. */
public class TreeModel extends AbstractTreeTableModel {

	public TreeModel(CheckNode root) {
		super(root);
	}

	@Override
	public CheckNode getRoot() {
		return (CheckNode) super.getRoot();
	}

	public CheckNode getRootNode() {
		return getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		CheckNode n = (CheckNode) node;
		return column == 1 ? Boolean.valueOf(n.isChecked()) : n.toString();
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		// Only rows without children are editable, so a group's check box cannot be toggled from
		// the table.
		return column == 1 && ((CheckNode) node).isLeaf();
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		// A value that is not a Boolean, or any edit to column 0, is ignored.
		if (column == 1 && value instanceof Boolean)
			((CheckNode) node).setChecked((Boolean) value);
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((CheckNode) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((CheckNode) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Returns -1 when the child is not in this parent's list.
		return ((CheckNode) parent).getChildren().indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		return ((CheckNode) node).getChildren().isEmpty();
	}
}
