package unnamed;

import app.effect.FilterMode;

/** One shape of a point filter with what the filter does with the points inside it. */
public class SourceEntry {

	private final ConstraintItem item;
	private FilterMode mode;

	public SourceEntry(ConstraintItem item, FilterMode mode) {
		this.item = item;
		// A null mode is stored as NONE, so getMode never returns null.
		this.mode = mode == null ? FilterMode.NONE : mode;
	}

	public ConstraintItem getItem() {
		return item;
	}

	public FilterMode getMode() {
		return mode;
	}

	public void setMode(FilterMode mode) {
		this.mode = mode == null ? FilterMode.NONE : mode;
	}

	/** The same entry for another shape. */
	public SourceEntry withItem(ConstraintItem other) {
		// The mode is copied, so a later setMode on either entry leaves the other one as it was.
		return new SourceEntry(other, mode);
	}
}
