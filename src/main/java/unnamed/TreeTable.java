package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * The tree table of a browser window (the items of its controller) or of a selection dialog (the
 * workspace tree): rows kept to the items the filter panel lets through.
 */
public class TreeTable extends ParseFlags implements FilterListener {
	private static final long serialVersionUID = 1L;

	/** The filter options of a workspace table: none (the filter text is looked for in the rows' text). */
	public static final String[] DEFAULT_FILTER = new String[0];

	private final ActionSink controller;
	private Object viewOptions;
	private Object options;

	/** The table of a browser window: its controller's items, with the view settings of the window. */
	public TreeTable(ActionSink controller, TreeConfig model, PropertyMap settings, boolean expanded, int rowHeight,
			PropertyMap colors, PropertyMap widths, List<?> sections, PropertyMap treeSettings) {
		super(model, settings, expanded, rowHeight, colors, widths, toSections(sections), treeSettings);
		this.controller = controller;
		// A browser window's table is filled with rows at once.
		showRows();
	}

	/** The table of a tree model drawn by the renderer. */
	public TreeTable(OwnerView model, TreeCellRenderer renderer, int rowHeight) {
		super(model, renderer, rowHeight);
		// Without a controller, showRows() does nothing for this table.
		this.controller = null;
	}

	public ActionSink getController() {
		return controller;
	}

	public Object getViewOptions() {
		return viewOptions;
	}

	public void setViewOptions(Object viewOptions) {
		this.viewOptions = viewOptions;
		// The repaint redraws cells that were drawn with the old options.
		repaint();
	}

	public Object getOptions() {
		return options;
	}

	public void setOptions(Object options) {
		this.options = options;
		// The repaint redraws cells that were drawn with the old options.
		repaint();
	}

	/** Shows the controller's items anew, kept to the filter. */
	public void showRows() {
		if (controller != null)
			refreshRows(controller.getRoot(), expanded, false);
	}

	/**
	 * The chosen item: its name, its path of names from the root and the icon of its kind (a folder when it
	 * has rows below); null when no row is selected.
	 */
	public DialogResult getSelection() {
		TreeNode node = selectedNode;
		if (node == null)
			return null;
		LinkedList<String> names = new LinkedList<>();
		// The walk stops below the root, so the root's own name is left out of the path.
		for (TreeNode n = node; n != null && n.getParent() != null; n = n.getParent())
			names.addFirst(n.toString());
		// A selected root has no names above it, so its own name stands alone.
		if (names.isEmpty())
			names.add(node.toString());
		// The first name starts the path and the rest follow: names a, b, c give a/b/c.
		Path path = Paths.get(names.removeFirst(), names.toArray(new String[0]));
		return new DialogResult(node.toString(), path,
				UIManager.getIcon(node.isLeaf() ? "FileView.fileIcon" : "FileView.directoryIcon"));
	}

	/** Selects the row of the node (its parents are expanded) and scrolls to it. */
	public void selectNode(TreeNode node) {
		if (node == null)
			return;
		LinkedList<Object> path = new LinkedList<>();
		// This builds the path from the root down to the node, the order TreePath expects.
		for (TreeNode n = node; n != null; n = n.getParent())
			path.addFirst(n);
		TreePath treePath = new TreePath(path.toArray());
		// The parents are opened first; under a collapsed parent the row would have no index.
		if (treePath.getParentPath() != null)
			expandPath(treePath.getParentPath());
		int row = getRowForPath(treePath);
		// The row index is -1 when the path is not shown in the table, and then nothing is
		// selected.
		if (row >= 0) {
			setRowSelectionInterval(row, row);
			scrollRowToVisible(row);
		}
	}
}
