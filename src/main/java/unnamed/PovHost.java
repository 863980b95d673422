package unnamed;

/** A dock that holds a view: it is told the view's events and gives the view it shows. */
public interface PovHost {

	void onEvent(DockEvent event);

	/**
	 * The view this dock shows.
	 */
	Viewer getPovContent();
}
