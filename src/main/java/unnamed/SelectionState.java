package unnamed;

/** Follows the selection of the views: told of the events of a view (a changed selection ...). */
public interface SelectionState {

	/**
	 * Called once for each view event; the event says which kind it is.
	 */
	void onEvent(ViewEvent event);
}
