package unnamed;

/** Where files were dropped on a view: the view and the drop point. */
public class DropContext {

	private final Viewer view;
	private final java.awt.Point location;

	/**
	 * The point is kept as given, not copied; changing it later changes this context.
	 */
	public DropContext(Viewer view, java.awt.Point location) {
		this.view = view;
		this.location = location;
	}

	public Viewer getView() {
		return view;
	}

	public java.awt.Point getLocation() {
		return location;
	}
}
