package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** Clicks in the group dialog of the item table: a click on an option puts the item in it or takes it out. */
class ItemMouseListener extends MouseAdapter {
	final ItemTreeTable owner;
	private final JXTreeTable tree;
	private final Project2 project;
	private final Object item;

	ItemMouseListener(ItemTreeTable owner, JXTreeTable tree, Project2 project, Object item) {
		this.owner = owner;
		this.tree = tree;
		this.project = project;
		this.item = item;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = tree.rowAtPoint(e.getPoint());
		// A click outside the rows gives -1.
		if (row < 0)
			return;
		TreePath path = tree.getPathForRow(row);
		if (path == null || !(path.getLastPathComponent() instanceof CheckNode))
			return;
		CheckNode node = (CheckNode) path.getLastPathComponent();
		// Only leaf options toggle; other nodes ignore clicks.
		if (!node.isLeaf() || !(node.getItem() instanceof Option))
			return;
		// Flips the node's check and the option's hold on the item together, then repaints and
		// marks the project changed.
		node.setChecked(!node.isChecked());
		((Option) node.getItem()).setChecked(item, node.isChecked());
		tree.repaint();
		project.changed();
	}
}
