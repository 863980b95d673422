package unnamed;

/** How a setting is shown in a tree of settings: collapsed or expanded. */
public enum ViewState2 {
	/**
	 * There are only two states, so a toggle flips between them.
	 */
	COLLAPSED,
	EXPANDED
}
