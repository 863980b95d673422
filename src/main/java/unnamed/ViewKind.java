package unnamed;

/** The kinds of views, by name. */
public enum ViewKind {
	/**
	 * The constants carry no data; kinds are told apart by constant alone.
	 */
	POV,
	TOP_VIEW,
	VIEW3D
}
