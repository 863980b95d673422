package unnamed;

/** How an item is dragged: moved (TRANSLATE), turned (ROTATE) or by its default handle. */
public enum ControlMode {
	/**
	 * Each constant exists once, so its options are shared by every drag of that kind.
	 */
	DEFAULT,
	TRANSLATE,
	ROTATE;

	/** Options of a drag. */
	public static class Options {
		/** Whether the drag is held to the item's axes. */
		public boolean constrain;
	}

	/** The options of this kind of drag, or null for none. */
	public Options options;
}
