package unnamed;

/** The tree model of a tree-table window: the rows under the data root, with the named columns. */
public class TreeConfig extends OwnerView {

	public TreeConfig(DataNode root, String[] columnNames) {
		// The root and column names are passed to OwnerView as given.
		super(root, columnNames);
	}
}
