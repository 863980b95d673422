package unnamed;

/** The mouse actions a view reports to its observers; MOUSE_ANY stands for all of them. */
public enum MouseAction {
	/**
	 * A value for observers to register under, not an action a view reports.
	 */
	MOUSE_ANY,
	MOUSE_HOVER,
	MOUSE_CLICK
}
