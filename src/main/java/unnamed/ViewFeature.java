package unnamed;

/** What a user may change in a view. */
public enum ViewFeature {
	/**
	 * The user may change the camera's field of view.
	 */
	CHANGE_CAMERA_FIELD_OF_VIEW
}
