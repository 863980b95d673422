package unnamed;

/** How a camera sequence is played: the camera stays free, or it follows the sequence of steps. */
public enum CameraMode {
	/**
	 * Renaming a constant changes what name() and valueOf() give and accept.
	 */
	Free_Camera,
	Sequenceur_Camera
}
