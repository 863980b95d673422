package unnamed;

import java.awt.Color;

/** A page of a converted model on the converter's stack: its axis (the key), and the colour it is drawn in. */
public class PageEntry {

	private final AxisItem page;

	public PageEntry(AxisItem page) {
		this.page = page;
	}

	public Object getKey() {
		return page;
	}

	public AxisItem getResult() {
		return page;
	}

	/** The page's colour; null when it has none of its own. */
	public Color getColor() {
		return page == null ? null : page.getColor();
	}
}
