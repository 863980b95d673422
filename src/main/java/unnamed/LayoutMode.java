package unnamed;

/** How a scene places its items: by the user (MANUAL) or by the scene itself (AUTOMATIC). */
public enum LayoutMode {
	/**
	 * Declaration order sets the ordinals: MANUAL is 0, AUTOMATIC is 1.
	 */
	MANUAL,
	AUTOMATIC
}
