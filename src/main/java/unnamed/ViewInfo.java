package unnamed;

/** The title and help text of a view shown in a tab. */
public class ViewInfo {

	private final String title;
	private final String tooltip;

	/**
	 * Neither text is checked; either may be null.
	 */
	public ViewInfo(String title, String tooltip) {
		this.title = title;
		this.tooltip = tooltip;
	}

	public String getTitle() {
		return title;
	}

	public String getTooltip() {
		return tooltip;
	}
}
