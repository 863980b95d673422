package unnamed;

/** The kind of view something is shown or rendered in. */
public enum RenderContext {
	POV,
	TOP_VIEW,
	VIEW3D,
	GROUP_BROWSER,
	EXPLORE,
	ALL,
	UNKNOWN
}
