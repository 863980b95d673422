package unnamed;

/** The tree model of the tag import window: the tag rows under the data root, with the label columns. */
public class TagLabelTree extends OwnerView {

	public TagLabelTree(DataNode root, String[] labels) {
		// The labels name the columns shown beside the tree.
		super(root, labels);
	}
}
