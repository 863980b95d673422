package unnamed;

/** What a type node of the settings session shows for a source: the node and its feature tree. */
public class TreeResolution {

	public final TreeNode node;
	public final ProjectTree tree;

	public TreeResolution(TreeNode node, ProjectTree tree) {
		this.node = node;
		this.tree = tree;
	}
}
