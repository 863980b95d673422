package unnamed;

/** The root of the rows of a tree-table window (the items its controller shows). */
public class DataNode extends RootNode {
}
