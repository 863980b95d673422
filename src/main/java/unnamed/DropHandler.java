package unnamed;

/** A dragged item that knows what to do when dropped on a view. */
public interface DropHandler extends DragItem {

	/**
	 * Called with the view the item landed on; the item does the rest itself.
	 */
	void dropOn(Viewer view);
}
