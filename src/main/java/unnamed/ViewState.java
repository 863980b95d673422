package unnamed;

/** Whether a setting is shown to the user. */
public enum ViewState {
	/**
	 * Inside Viewer this name means its nested ViewState class, not this enum.
	 */
	HIDE,
	SHOW
}
