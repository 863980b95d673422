package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.tree.TreePath;

/**
 * The controller of the table of a gallery's pages or of an image-pair project's pairs: the rows (one node
 * per page or pair, found by its key), the listeners of the nodes, and the selection, which shows the
 * chosen page or pair.
 */
public class PairTableModel {

	/** A row of the table: its label is its text, the other columns ask it for their values. */
	public interface Row extends Tagged {
		Object getCell(int column);
	}

	/** The row of an image pair. */
	public static class PairNode implements Row, Node2 {
		private final AngleCalculator pair;

		public PairNode(AngleCalculator pair) {
			this.pair = pair;
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T> T getPair() {
			return (T) pair;
		}

		@Override
		public String getLabel() {
			return pair.label == null ? "" : pair.label;
		}

		/** Columns after the label: the pair's base name and whether it is marked. */
		@Override
		public Object getCell(int column) {
			return column == 1 ? pair.baseName : column == 2 ? Boolean.valueOf(pair.marked) : null;
		}

		@Override
		public String toString() {
			return getLabel();
		}
	}

	private final Gallery gallery;
	private final ImagePairProject project;
	private final Map<String, Row> rows = new LinkedHashMap<>();
	private final List<NodeListener> listeners = new CopyOnWriteArrayList<>();
	private RootNode root = new RootNode();
	private TreeTableView table;

	public PairTableModel(Gallery gallery) {
		this.gallery = gallery;
		this.project = null;
	}

	public PairTableModel(ImagePairProject project) {
		this.gallery = null;
		this.project = project;
	}

	/** Takes the pages of a gallery as the rows. */
	public void setPages(List<Page> pages) {
		rows.clear();
		for (Page page : pages) {
			String key = String.valueOf(rows.size());
			rows.put(key, new PageRef(page, key));
		}
		root = createRoot();
	}

	/** Takes the pairs of a project as the rows; each pair gets its key. */
	public void showPairs(List<AngleCalculator> pairs) {
		rows.clear();
		for (AngleCalculator pair : pairs) {
			String key = String.valueOf(rows.size());
			pair.key = key;
			pair.nodeKey = key;
			rows.put(key, new PairNode(pair));
		}
		root = createRoot();
	}

	/** A tree of the rows: a root without item, one child per row. */
	public RootNode createRoot() {
		RootNode tree = new RootNode();
		for (Row row : rows.values())
			tree.add(row.buildTree(false));
		return tree;
	}

	public RootNode getRoot() {
		return root;
	}

	/** The row of the key (a pair's key or a page's); null when there is none. */
	public Node2 findNode(String key) {
		Row row = key == null ? null : rows.get(key);
		return row instanceof Node2 ? (Node2) row : null;
	}

	public Node2 getNode(String key) {
		return findNode(key);
	}

	public void addNodeListener(NodeListener listener) {
		listeners.add(listener);
	}

	public NodeListener[] getNodeListeners() {
		return listeners.toArray(new NodeListener[0]);
	}

	public List<NodeListener> getListeners() {
		return listeners;
	}

	public TreeTableView getTable() {
		return table;
	}

	public void setTreeTable(TreeTableView table) {
		attachTable(table);
	}

	/**
	 * The table shows the rows: choosing a row shows its page or pair; a node chosen elsewhere is selected in
	 * the table, a changed one is drawn anew.
	 */
	public void attachTable(TreeTableView table) {
		this.table = table;
		table.addTreeSelectionListener(e -> {
			TreePath path = e.getNewLeadSelectionPath();
			Object node = path == null ? null : path.getLastPathComponent();
			NodeTransferable item = node instanceof TreeNode ? ((TreeNode) node).getTransferable() : null;
			Object row = item == null ? null : item.getNode();
			if (row instanceof PageRef && gallery != null && gallery.currentPage != ((PageRef) row).getPage())
				gallery.openPage((PageRef) row, true);
			else if (row instanceof PairNode && project != null && project.currentPair != ((PairNode) row).pair)
				project.selectFromEvent((PairNode) row, true);
		});
		addNodeListener(new NodeListener() {
			@Override
			public void onEvent(NodeEvent event) {
				int index = rowIndex(event.getNode());
				if (index >= 0 && index < table.getRowCount())
					table.setRowSelectionInterval(index, index);
			}

			@Override
			public void nodeChanged(NodeEvent event) {
				table.repaint();
			}
		});
	}

	private int rowIndex(Node2 node) {
		int index = 0;
		for (Row row : rows.values()) {
			if (row == node)
				return index;
			index++;
		}
		return -1;
	}
}
