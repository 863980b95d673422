package unnamed;

/** The role a shape part is drawn in, which picks its colour and appearance. */
public enum ColorRole {
	/**
	 * The default role: a part drawn neither selected nor hovered.
	 */
	UNSELECTED,
	SELECTED,
	HOVERED,
	SELECTED_VERTEX
}
