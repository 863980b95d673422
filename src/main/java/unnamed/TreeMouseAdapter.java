/*
 * Mouse listener that, on a click over a row whose CheckNode holds an Option, moves the folder
 * from the current option to the clicked one. It then marks the project changed and hides the
 * dialog. The current option is kept across clicks.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/** A click on an option of the folder's tree dialog assigns the folder to that option (and to no other). */
class TreeMouseAdapter extends MouseAdapter {

	private final JXTreeTable treeTable;
	private final FolderNode folder;
	private final Helper project;
	private Option current;
	private final TreeDialog dialog;

	TreeMouseAdapter(JXTreeTable treeTable, FolderNode folder, Helper project, Option current, TreeDialog dialog) {
		this.treeTable = treeTable;
		this.folder = folder;
		this.project = project;
		this.current = current;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		TreePath path = treeTable.getPathForLocation(event.getX(), event.getY());
		// Clicks outside any row, or on a row that is not a CheckNode or holds no Option, do
		// nothing.
		if (path == null || !(path.getLastPathComponent() instanceof CheckNode))
			return;
		CheckNode node = (CheckNode) path.getLastPathComponent();
		if (!(node.getItem() instanceof Option))
			return;
		Option chosen = (Option) node.getItem();
		// Clicking the current option again only removes the folder, and current becomes null, so
		// the folder is left with no option.
		if (current != null)
			current.getFolders().remove(folder);
		if (chosen != current)
			chosen.getFolders().add(folder);
		current = chosen == current ? null : chosen;
		project.changed();
		// The dialog is hidden, not disposed.
		dialog.setVisible(false);
	}
}
