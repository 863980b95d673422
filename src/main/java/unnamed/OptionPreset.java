/*
 * A fixed display option set: each preset returns the limit, offset and active flag given in its
 * constant, and each setter throws UnsupportedOperationException naming the preset.
 */
package unnamed;

/** The fixed display option sets; DEFAULT holds the values of new display options. */
public enum OptionPreset implements OptionSet {
	/**
	 * Limit 4, offset 0, active true.
	 */
	DEFAULT(4, 0, true);

	private final int limit;
	private final int offset;
	private final boolean active;

	OptionPreset(int limit, int offset, boolean active) {
		this.limit = limit;
		this.offset = offset;
		this.active = active;
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public void setLimit(int limit) {
		throw new UnsupportedOperationException(name() + " is fixed");
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public void setOffset(int offset) {
		throw new UnsupportedOperationException(name() + " is fixed");
	}

	@Override
	public boolean getActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		throw new UnsupportedOperationException(name() + " is fixed");
	}

	/**
	 * A preset already holds preset values, so it is its own match.
	 */
	@Override
	public OptionSet findMatch() {
		return this;
	}
}
