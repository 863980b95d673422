package unnamed;

/** How a render layer decides that a node is in the view frustum. */
public enum FrustumMode {
	HYBRID,
	BOUNDING_BOX_INTERSECTS_FRUSTUM,
	EYE_BASED,
	PROJECT_BB_BERNARD
}
