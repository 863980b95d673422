package unnamed;

/** Follows the changes of a tree-table window's tree model. */
public class TreeChangeListener extends TreeListener {
}
