package unnamed;

/** What happened with the mouse in a scene view. */
public enum MouseEventKind {
	/**
	 * MouseEvent2.of maps AWT ids onto these, and unmapped ids become MOUSE_CLICKED.
	 */
	MOUSE_PRESSED,
	MOUSE_RELEASED,
	MOUSE_CLICKED,
	MOUSE_DRAGGED,
	MOUSE_MOVED
}
