package unnamed;

/** How a view lays out the layers of its scene. */
public enum LayerMode {
	/**
	 * This is the only mode, so every view lays out layers the same way.
	 */
	ESON
}
