package unnamed;

/**
 * Whether a setting is shown to the user. An item view (ItemView) reads its state from it: shown items
 * are enabled; the table it is shown in, its count and details are set by whoever shows it.
 */
public enum ViewState {
	HIDE(false),
	SHOW(true);

	final boolean enabled;
	ParseFlags info;
	int count;
	Details details;

	ViewState(boolean enabled) {
		this.enabled = enabled;
	}
}
