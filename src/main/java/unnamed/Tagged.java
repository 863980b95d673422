package unnamed;

/**
 * An item that a tree table shows in a row: it builds its subtree of transferables and says which
 * dragged items it takes.
 */
public interface Tagged {

	/** Whether the item can still be shown and dragged. */
	default boolean isValid() {
		return true;
	}

	/** Whether the other item may be added to this one. */
	default boolean canAccept(Tagged other) {
		return false;
	}

	/** Whether the other item may be dropped onto this one. */
	default boolean canDrop(Tagged other) {
		// By default a drop is allowed exactly when adding is, and adding is refused.
		return canAccept(other);
	}

	/** The subtree of this item: a root carrying the item; pack ends the building. */
	default RootNode buildTree(boolean pack) {
		RootNode root = new RootNode();
		root.add(new NodeTransferable(this));
		// Without pack the caller can add more nodes before the root is finished.
		if (pack)
			root.finish();
		return root;
	}
}
