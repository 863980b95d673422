package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The scene session of the project: the tree of its scene nodes, shown in the extended table. */
public class Session3 extends Controller4 {

	private final TreeNode2 tree;

	public Session3(java.util.function.Consumer<Controller4> selectionHandler) {
		super(selectionHandler);
		tree = new TreeNode2(this);
	}

	/** The top of the scene node tree. */
	public TreeNode2 getTree() {
		return tree;
	}

	/** Adds a scene node at the top of the tree and shows it. */
	public void addNode(SceneNode node) {
		tree.addChildData(node);
		refresh();
	}

	public void removeNode(SceneNode node) {
		// The rows are refreshed after every change, so the table always shows the tree as it now
		// stands.
		tree.removeChild(node);
		refresh();
	}

	/** Shows the top nodes and their subtrees as the rows. */
	public void refresh() {
		// getChildren may be null while the tree has no children; an empty list keeps setItems
		// from getting null.
		List<TreeNode2> top = tree.getChildren() == null ? new ArrayList<>() : tree.getChildren();
		setItems(top);
	}
}
